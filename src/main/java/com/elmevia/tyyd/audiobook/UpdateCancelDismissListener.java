/*
 * Runs when the update dialog is dismissed. It counts how often the user turns down the same
 * update, remembering the version name and URL in the selfupdate preferences. After enough
 * refusals it stops offering a non-forced update. A forced update (type 2) finishes Loading;
 * otherwise loading continues with proceed(2).
 */
package com.elmevia.tyyd.audiobook;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.elmevia.tyyd.audiobook.network.UpdateCheckRequest;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.audiobook.settings.SelfUpdateUtils;

/**
 * Update dialog dismiss click listener.<br>
 */
final class UpdateCancelDismissListener implements DialogInterface.OnDismissListener {

	/** Global info. */
	private final UpdateCheckRequest info;
	/** Global loading. */
	private final Loading loading;
	
	/**
	 * New listener.<br>
	 * 
	 * @param myLoading
	 *            Loading
	 * @param myInfo
	 *            UpdateCheckRequest
	 */
	UpdateCancelDismissListener(Loading myLoading, UpdateCheckRequest myInfo) {
		this.loading = myLoading;
		this.info = myInfo;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Once Loading is destroyed, the dismissal neither counts nor navigates.
		if (loading.destroyed) return;
		// A dismissal after the confirm button does not count as a refusal.
		if (!loading.updateConfirmed) {
			String versionName = info.updateInfo.versionName;
			String versionUrl = info.getNewFileUrl();
			
			String lastVersionName = 
					loading.getSharedPreferences("selfupdate", Context.MODE_PRIVATE).getString("cancelVersionName", null);
			String lastVersionUrl = 
					loading.getSharedPreferences("selfupdate", Context.MODE_PRIVATE).getString("cancelVersionUrl", null);
			// The count only grows while both the version name and the URL match the last refused
			// update. For example, three dismissals of the same update give 3, and a new version
			// resets it to 1 and stores its name and URL.
			if (AppUtils.isSameText(versionName, lastVersionName)
					&& AppUtils.isSameText(versionUrl, lastVersionUrl)) {
				SelfUpdateUtils.setCancelTimes(loading, SelfUpdateUtils.getCancelTimes(loading) + 1);
			} else {
				SelfUpdateUtils.setCancelTimes(loading, 1);
				loading.getSharedPreferences("selfupdate", Context.MODE_PRIVATE)
					.edit().putString("cancelVersionName", versionName).commit();
				loading.getSharedPreferences("selfupdate", Context.MODE_PRIVATE)
					.edit().putString("cancelVersionUrl", versionUrl).commit();
			}
			// On the twelfth refusal, a non-forced update is stored as ignored and its files are
			// cleared. The counter then returns to 0 for both forced and non-forced updates.
			if (SelfUpdateUtils.getCancelTimes(loading) >= 12) {
				if (info.updateInfo.updateType != 2) {
					SelfUpdateUtils.setIgnoreVersionName(loading, versionName);
					SelfUpdateUtils.setIgnoreVersionUrl(loading, versionUrl);
					SelfUpdateUtils.clearUpdateFiles(loading);
				}
				SelfUpdateUtils.setCancelTimes(loading, 0);
			}
			Log.d("Debug", "cancelled:" + SelfUpdateUtils.getCancelTimes(loading));
		}
		// A forced update cannot be skipped. Any update URL held back during a running download is
		// recorded first, then Loading cleans up and finishes instead of continuing.
		if (info.updateInfo.updateType == 2) {
			if (!TextUtils.isEmpty(loading.pendingUpdateUrl)) {
				AppUtils.recordPendingUpdate(loading, loading.pendingUpdateUrl);
			}
			loading.cleanUp();
			loading.finish();
		} else {
			loading.proceed(2);
		}
	}
	
}
