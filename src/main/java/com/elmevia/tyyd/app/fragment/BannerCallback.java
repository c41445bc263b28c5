/*
 * Hands the banner answer to HotBookFragment. Success passes the parsed banners on, and failure
 * passes null.
 */
package com.elmevia.tyyd.app.fragment;

import android.app.Activity;

import com.elmevia.tyyd.audiobook.network.BannerRequest;
import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HttpRequest;

/** Shows the home banners; without an answer only the built-in ones. */
final class BannerCallback extends BaseCallback {
	final HotBookFragment fragment;

	BannerCallback(HotBookFragment fragment, Activity activity, HttpRequest request) {
		super(activity, request);
		this.fragment = fragment;
	}

	@Override
	protected final void onSuccess(HttpRequest response) {
		// The answer may come after the fragment's view is gone, and then the banners are not
		// shown at all.
		if (fragment.getView() != null) {
			fragment.showBanners(((BannerRequest) response).banners);
		}
	}

	@Override
	protected final void onFailure(HttpRequest response) {
		if (fragment.getView() != null) {
			// Null stands for "no server banners".
			fragment.showBanners(null);
		}
	}
}
