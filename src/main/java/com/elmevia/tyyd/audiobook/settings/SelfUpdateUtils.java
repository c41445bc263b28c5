/*
 * Locates a downloaded update APK named after the package, first under AppDefaults.apkDir and then
 * in the app's files directory, and checks that PackageManager can parse it. recordBackupVersion
 * keeps the offered version name and URL in the selfupdate preferences. When either changes, it
 * deletes both APK copies and stops SelfUpdateService. The same preferences hold the cancel count
 * and the ignored version.
 */
package com.elmevia.tyyd.audiobook.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.elmevia.tyyd.dz.j1bd1.services.SelfUpdateService;

import java.io.File;

public final class SelfUpdateUtils {
	
	public static boolean isValidApk(Context context, String apkPath) {
		boolean valid = false;
		PackageInfo packageInfo;
		PackageManager pm = context.getPackageManager();
		
		// A missing, partial or unparsable file yields null, which counts as invalid.
		packageInfo = pm.getPackageArchiveInfo(apkPath, 
				PackageManager.GET_ACTIVITIES);
		
		if (packageInfo != null) {
			valid = true;
		}
		
		return valid;
	}
	
	public static StorageType getStorageLocation(Context context) {
		StorageType location = StorageType.NONE;
		
		// External storage is checked first, so when both copies parse, EXTERNAL is reported.
		if (isValidApk(context, getExternalApkPath(context))) {
			location = StorageType.EXTERNAL;
		} else if (isValidApk(context, getApkFilePath(context))) {
			location = StorageType.INTERNAL;
		}
		
		return location;
	}
	
	
	public static String getApkDirPath(Context context) {
		// Ends with a slash so a file name can be appended directly.
		return context.getFilesDir().getAbsolutePath() + "/";
	}
	
	public static String getApkFilePath(Context context) {
		return getApkDirPath(context) + context.getPackageName() + ".apk";
	}
	
	public static String getExternalApkPath(Context context) {
		return AppDefaults.apkDir + context.getPackageName() + ".apk";
	}
	
	public static void recordBackupVersion(Context context, String VersionName, String VersionUrl) {
		
		// An empty or null URL leaves both the stored values and the files untouched.
		if (TextUtils.isEmpty(VersionUrl)) {
			return;
		}

		// clear cached apk if needed

		boolean shouldClear = false;
		String savedPromptVersionName = context.getSharedPreferences("selfupdate", 
				Context.MODE_PRIVATE).getString("backupPromptVersionName", null);
		
		// Either a different name or a different URL forces a clear. For example, the same name
		// with a new URL still deletes the old APKs.
		if (!AppUtils.isSameText(savedPromptVersionName, VersionName)) {
			shouldClear = true;
		}
		
		String savedVersionUrl = context.getSharedPreferences("selfupdate", 
				Context.MODE_PRIVATE).getString("backupVersionUrl", null);
		
		if (!AppUtils.isSameText(savedVersionUrl, VersionUrl)) {
			shouldClear = true;
		}
		
		if (shouldClear) {
			// Files are cleared before the new values are saved, and each value is saved in its
			// own synchronous commit.
			clearUpdateFiles(context);
			
			context.getSharedPreferences("selfupdate", Context.MODE_PRIVATE).edit()
					.putString("backupPromptVersionName", VersionName).commit();
			context.getSharedPreferences("selfupdate", Context.MODE_PRIVATE).edit()
					.putString("backupVersionUrl", VersionUrl).commit();
		}
	}
	
	public static void clearUpdateFiles(Context context) {
		String externalFilePath = getExternalApkPath(context);
		if (externalFilePath != null) {
			File oldApk = new File(externalFilePath);
			// The delete results are ignored, so a missing file is not an error.
			oldApk.delete();
		}
		
		String updatePath = getApkFilePath(context);
		if (updatePath != null) {
			File oldUpdate = new File(updatePath);
			oldUpdate.delete();
		}
		
		// stop selfupgrade service
		Intent serviceIntent = new Intent();
		serviceIntent.setClass(context, SelfUpdateService.class);
		context.stopService(serviceIntent);
	}
	
	public static int getCancelTimes(Context context) {
		// Defaults to 0 when no cancel was recorded.
		return context.getSharedPreferences("selfupdate", Context.MODE_PRIVATE)
				.getInt("cancelTimes", 0);
	}

	public static void setCancelTimes(Context context,int cancelTimes) {
		context.getSharedPreferences("selfupdate", Context.MODE_PRIVATE).edit()
				.putInt("cancelTimes", cancelTimes).commit();
	}
	
	public static void setIgnoreVersionUrl(Context context,
			String ignoreVersionUrl) {
		context.getSharedPreferences("selfupdate", Context.MODE_PRIVATE).edit()
				.putString("ignoreVersionUrl", ignoreVersionUrl).commit();
	}

	public static void setIgnoreVersionName(Context context,
			String ignoreVersionName) {
		context.getSharedPreferences("selfupdate", Context.MODE_PRIVATE).edit()
				.putString("ignoreVersionName", ignoreVersionName).commit();
	}
	
	
	/**
	 * Where 5 MB of free space can be found for the update.
	 */
	public static StorageType getFreeStorageLocation() {
		// 5*1024*1024 = 5242880 bytes. External storage is preferred, and internal storage is
		// considered only below API 17.
		StorageType location = StorageType.NONE;
		if (AppUtils.hasSpace(5*1024*1024)) {
			location = StorageType.EXTERNAL;
			
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 && 
				AppUtils.hasInternalSpace(5*1024*1024)) {
			location = StorageType.INTERNAL;
			
		}
		
		return location;
	}
}
