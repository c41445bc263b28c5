/*
 * Handles the splash-info request for Loading. A usable response is stored on Loading and triggers
 * the splash image load, and anything else falls back to the default splash.
 */
package com.elmevia.tyyd.audiobook;

import android.app.Activity;

import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.audiobook.network.SplashResponse;

/**
 * Splash info http callback.<br>
 */
final class SplashCallback extends BaseCallback {

	/** Global loading. */
	private final Loading loading;

	/**
	 * New profile callback.<br>
	 * 
	 * @param l
	 *            Loading
	 * @param context
	 *            Context
	 * @param request
	 *            HttpResponse
	 */
	SplashCallback(Loading l, Activity context, HttpRequest request) {
		super(context, request);
		loading = l;
	}

	@Override
	protected final void onFailure(HttpRequest myRequest) {
		loading.showDefaultSplash();
	}

	@Override
	protected final void onSuccess(HttpRequest myRequest) {
		// Only a SplashResponse is kept. A successful callback carrying another request type is
		// treated like a failure and shows the default splash.
		if (myRequest instanceof SplashResponse) {
			loading.splashResponse = (SplashResponse) myRequest;
			loading.loadSplashImage();
		} else {
			loading.showDefaultSplash();
		}
	}

}
