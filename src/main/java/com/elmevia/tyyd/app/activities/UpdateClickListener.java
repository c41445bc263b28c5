/*
 * Handles the buttons of the about screen's update prompt. Cancel does nothing here. Confirm sets
 * updateConfirmed, resets the cancel count to 0 and starts the update.
 */
package com.elmevia.tyyd.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.j1bd1.services.SelfUpdateService;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.audiobook.settings.SelfUpdateUtils;

final class UpdateClickListener implements View.OnClickListener {
	final AboutUsActivity aboutUsActivity;
	final String updateUrl;
	
	UpdateClickListener(final AboutUsActivity activity, final String url) {
		aboutUsActivity = activity;
		updateUrl = url;
	}
	
	@Override
	public final void onClick(final View view) {
		if (view.getId() == R.id.button_cancel) {
		} else if (view.getId() == R.id.button_sure) {
			aboutUsActivity.updateConfirmed = true;
			SelfUpdateUtils.setCancelTimes(aboutUsActivity, 0);
			// A URL given at construction is installed directly with installApk. Otherwise the
			// update info's new file URL, if non-empty, goes to SelfUpdateService as the "url"
			// extra; an empty URL there does nothing further.
			if (!TextUtils.isEmpty(updateUrl)) {
				AppUtils.installApk(aboutUsActivity, updateUrl);
			} else {
				final String url = aboutUsActivity.updateInfo.getNewFileUrl();
				if (!TextUtils.isEmpty(url)) {
					final Intent intent = new Intent();
			        final Bundle bundle = new Bundle();
			        bundle.putString("url", url);
			        intent.putExtras(bundle);
					intent.setClass(aboutUsActivity, SelfUpdateService.class);
		            aboutUsActivity.startService(intent);
				}
			}
		}
	}
}
