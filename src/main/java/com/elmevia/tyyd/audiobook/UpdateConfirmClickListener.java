/*
 * Handles the update dialog's buttons. Confirm marks the update as accepted and resets the refusal
 * count. It then either starts SelfUpdateService on the new file URL or, while a download is
 * already running, only remembers this listener's URL on Loading. Cancel does nothing in this
 * listener.
 */
package com.elmevia.tyyd.audiobook;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.elmevia.tyyd.audiobook.network.UpdateCheckRequest;
import com.elmevia.tyyd.dz.j1bd1.services.SelfUpdateService;
import com.elmevia.tyyd.audiobook.settings.SelfUpdateUtils;

/**
 * Update confirm button click listener.<br>
 */
final class UpdateConfirmClickListener implements View.OnClickListener {

	/** Global loading. */
	private final Loading loading;
	/** Update url. */
	private final String url;
	/** Global update info. */
	private final UpdateCheckRequest info;
	
	/**
	 * New custom listener.<br>
	 * 
	 * @param myLoading
	 *            Loading
	 * @param myUrl
	 *            String
	 * @param myInfo
	 *            UpdateCheckRequest
	 */
	UpdateConfirmClickListener(Loading myLoading, String myUrl, UpdateCheckRequest myInfo) {
		this.loading = myLoading;
		this.url = myUrl;
		this.info = myInfo;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_cancel) {
			
		} else if (v.getId() == R.id.button_sure) {
			// Marking the update confirmed stops the dismiss listener from counting this dialog as
			// a refusal.
			loading.confirmUpdate();
			SelfUpdateUtils.setCancelTimes(loading, 0);
			// While a download is in progress no second service start is made. The stored URL is
			// what the dismiss listener records for a forced update.
			if (loading.updateDownloading) {
				loading.pendingUpdateUrl = url;
			} else {
				// The service receives the URL under the "url" extra. An empty URL starts nothing.
				String newUrl = info.getNewFileUrl();
				if (!TextUtils.isEmpty(newUrl)){

					Intent intent = new Intent();
					Bundle arguments = new Bundle();
					arguments.putString("url", newUrl);
					intent.putExtras(arguments);
					intent.setClass(loading, SelfUpdateService.class);
					loading.startService(intent);
				}
			}
		}
	}
	
}
