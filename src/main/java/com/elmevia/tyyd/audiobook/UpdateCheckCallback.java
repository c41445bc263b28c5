/*
 * Decides from the update-check response whether Loading should show an update dialog or simply
 * continue with proceed(2). Forced updates (type 2) always reach the dialog. Non-forced ones are
 * skipped when no update is offered, when the version was marked ignored, or when no free storage
 * exists. The dialog is posted with a short delay through a Handler and task stored on Loading, so
 * a later response can cancel it.
 */
package com.elmevia.tyyd.audiobook;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.audiobook.network.UpdateCheckRequest;
import com.elmevia.tyyd.dz.j1bd1.http.response.UpgradeInfoRequest;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.audiobook.settings.SelfUpdateUtils;
import com.elmevia.tyyd.audiobook.settings.StorageType;

/**
 * Update callback.<br>
 */
final class UpdateCheckCallback extends BaseCallback {

	/** Global loading. */
	final Loading loading;

	/**
	 * New base callback.<br>
	 * 
	 * @param myLoading
	 *            Loading
	 * @param context
	 *            Context
	 * @param myRequest
	 *            HttpResponse
	 */
	UpdateCheckCallback(Loading myLoading, Activity context,
			HttpRequest myRequest) {
		super(context, myRequest);
		this.loading = myLoading;
	}

	/**
	 * A failed check never blocks startup; loading just continues.
	 */
	@Override
	protected final void onFailure(HttpRequest myRequest) {
		loading.proceed(2);
	}

	@Override
	protected final void onSuccess(HttpRequest myRequest) {
		// Responses of any other type return here without calling proceed.
		if (!(myRequest instanceof UpdateCheckRequest)) return;
		// Removes any dialog task already posted by an earlier response, so at most one update
		// dialog is pending.
		if (loading.updateHandler != null && loading.updateTask != null) {
			loading.updateHandler.removeCallbacks(loading.updateTask);
		}
		if (loading.destroyed) return;
		// In start mode 1 the update check is ignored and loading continues.
		if (loading.startMode == 1) {
			loading.proceed(2);
			return;
		}
		
		UpdateCheckRequest info = (UpdateCheckRequest) myRequest;
		String url = info.getNewFileUrl();
		if (TextUtils.isEmpty(url) || info.updateInfo == null) {
			loading.proceed(2);
			return;
		}
		// Type 0 means there is nothing to offer.
		if (info.updateInfo.updateType == 0) {
			loading.proceed(2);
			return;
		}
		if (info.updateInfo.updateType != 2) {
			String versionName = info.updateInfo.versionName;
			String lastVersionName = 
					loading.getSharedPreferences("selfupdate", Context.MODE_PRIVATE).getString("ignoreVersionName", null);
			String lastVersionUrl = 
					loading.getSharedPreferences("selfupdate", Context.MODE_PRIVATE).getString("ignoreVersionUrl", null);
			// This matches the name and URL stored once a non-forced update has been refused
			// twelve times. An identical offer is skipped.
			if (AppUtils.isSameText(lastVersionName, versionName) 
					&& AppUtils.isSameText(lastVersionUrl, url)) {
				loading.proceed(2);
				return;
			}
			if (SelfUpdateUtils.getFreeStorageLocation() == StorageType.NONE) {
				loading.proceed(2);
				return;
			}
		} else {
			// A forced update wipes the ignore record and the refusal count, so earlier refusals
			// cannot suppress it.
			SelfUpdateUtils.setIgnoreVersionName(loading, null);
			SelfUpdateUtils.setIgnoreVersionUrl(loading, null);
			SelfUpdateUtils.setCancelTimes(loading, 0);
		}
		UpgradeInfoRequest.setTargetVersion(loading, info.updateInfo.versionName);
		// Showing the dialog is delayed by 400 ms. The Handler and task are kept on Loading so the
		// removeCallbacks step above can cancel them.
		loading.updateHandler = new Handler();
		loading.updateTask = new UpdateDialogTask(this, info);
		loading.updateHandler.postDelayed(loading.updateTask, 400);
	}
	
}
