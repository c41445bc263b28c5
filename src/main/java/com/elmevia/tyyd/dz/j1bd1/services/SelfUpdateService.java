/*
 * Runs at most one download at a time, guarded by the static downloading flag. The transfer runs
 * on a plain thread, and its result is posted back to the main thread. There, finished installs
 * the package and then either starts the queued URL or stops the service.
 */
package com.elmevia.tyyd.dz.j1bd1.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.audiobook.settings.SelfUpdateUtils;
import com.elmevia.tyyd.audiobook.settings.StorageType;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update package given as extra "url" to external storage (or the app's files when
 * that is full) and then offers it for install. A URL recorded by AppUtils.recordPendingUpdate while a
 * download ran is fetched next.
 */
public class SelfUpdateService extends Service {
	/**
	 * volatile so that reads from any thread see the latest value.
	 */
	private static volatile boolean downloading;
	private final Handler handler = new Handler();

	public static boolean isDownloading() {
		return downloading;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String url = intent == null ? null : intent.getStringExtra("url");
		// A request that arrives during a download is queued instead of started, so two downloads
		// never write the package at once.
		if (downloading) {
			AppUtils.recordPendingUpdate(this, url);
		} else if (!TextUtils.isEmpty(url)) {
			download(url);
		} else {
			stopSelf();
		}
		// With START_NOT_STICKY the system does not restart the service to redo the download if
		// the process is killed.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		downloading = false;
		super.onDestroy();
	}

	private void download(final String url) {
		StorageType place = SelfUpdateUtils.getFreeStorageLocation();
		if (place == StorageType.NONE) {
			stopSelf();
			return;
		}
		final String path = place == StorageType.EXTERNAL ? SelfUpdateUtils.getExternalApkPath(this)
				: SelfUpdateUtils.getApkFilePath(this);
		downloading = true;
		new Thread() {
			@Override
			public void run() {
				final boolean done = fetch(url, new File(path));
				handler.post(new Runnable() {
					@Override
					public void run() {
						finished(url, done ? path : null);
					}
				});
			}
		}.start();
	}

	private static boolean fetch(String url, File target) {
		// Writing to a .part file and renaming only on success means the target path never holds a
		// half-written package.
		File part = new File(target.getPath() + ".part");
		try {
			target.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// Any status other than 200 counts as failure, and no file is written.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return false;
			}
			try {
				AppUtils.copy(conn.getInputStream(), new FileOutputStream(part));
			} finally {
				conn.disconnect();
			}
			// the installer reads a package kept in the app's own files too
			return part.renameTo(target) && target.setReadable(true, false);
		} catch (Exception e) {
			e.printStackTrace();
			part.delete();
			return false;
		}
	}

	private void finished(String url, String path) {
		downloading = false;
		if (path != null) {
			AppUtils.installApk(this, path);
		}
		String pending = getSharedPreferences("selfupdate", 0).getString("pendingUpdateUrl", null);
		getSharedPreferences("selfupdate", 0).edit().remove("pendingUpdateUrl").commit();
		// A queued URL equal to the one just fetched is dropped, so the same package is not
		// downloaded twice in a row.
		if (!TextUtils.isEmpty(pending) && !pending.equals(url)) {
			download(pending);
		} else {
			stopSelf();
		}
	}
}
