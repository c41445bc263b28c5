package com.elmevia.tyyd.audiobook;

import android.app.Activity;

import com.elmevia.tyyd.dz.j1bd1.config.AppConfig;
import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.dz.j1bd1.http.response.UpgradeInfoRequest;

/**
 * Callback that stores the current version name as the old version on success.<br>
 */
final class UpgradeReportCallback extends BaseCallback {

	/** Global loading. */
	private final Loading loading;

	/**
	 * New data callback.<br>
	 * 
	 * @param l
	 *            Loading
	 * @param context
	 *            Context
	 * @param request
	 *            HttpResponse
	 */
	UpgradeReportCallback(Loading l, Activity context, HttpRequest request) {
		super(context, request);
		loading = l;
	}

	/**
	 * On failure nothing is stored, so the previously saved old version stays.
	 */
	@Override
	protected final void onFailure(HttpRequest myRequest) {
		// No sub work here.
	}

	@Override
	protected final void onSuccess(HttpRequest myRequest) {
		// Saves the version that is running now as the old version.
		UpgradeInfoRequest.setOldVersion(loading, AppConfig.getVersionName());
	}

}
