/*
 * Routes clicks from the loading screen's buttons by view id to the matching action on the owning
 * Loading activity: entering the app, logging in, opening the experience screen or sharing. Clicks
 * on any other id are ignored. The share branch keeps its ShareController on Loading, so it is
 * built once and reused.
 */
package com.elmevia.tyyd.audiobook;

import android.content.Intent;
import android.view.View;

import com.elmevia.tyyd.app.activities.ExperienceActivity;
import com.elmevia.tyyd.app.activities.ManageClassActivity;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.audiobook.settings.ShareController;

/**
 * Loading button click listener.<br>
 */
final class LoadingButtonClickListener implements View.OnClickListener {

	/** Global loading instance. */
	private final Loading loading;
	
	/**
	 * New click listener.<br>
	 * 
	 * @param myLoading
	 *            Loading
	 */
	LoadingButtonClickListener(Loading myLoading) {
		this.loading = myLoading;
	}
	
	@Override
	public void onClick(View v) {
		// A logged-in user skips Loading's own entry path. The intro screen is started, then
		// Loading finishes with a fade transition. Everyone else goes through enterApp.
		if (v.getId() == R.id.intro_entry_btn) {
			if (AppUtils.isLoggedIn()) {
				ManageClassActivity.startIntro(loading);
				loading.finish();
				loading.overridePendingTransition(R.anim.app_fade_in, R.anim.app_fade_out);
			} else {
				loading.enterApp();
			}
		} else if (v.getId() == R.id.intro_login_btn) {
			loading.startLogin();
		} else if (v.getId() == R.id.intro_experience_btn) {
			loading.startActivity(new Intent(loading, ExperienceActivity.class));
		} else if (v.getId() == R.id.btn_share) {
			// The controller and its ShareCallback are created lazily on the first share click and
			// stored on Loading, so later share clicks reuse the same instance and callback.
			if (loading.shareController == null) {
				loading.shareController = new ShareController(loading);
				loading.shareController.setBindListener(new ShareCallback(loading));
			}
			loading.shareController.shareToSinaWeibo(loading.getString(R.string.app_share));
		}
	}

}
