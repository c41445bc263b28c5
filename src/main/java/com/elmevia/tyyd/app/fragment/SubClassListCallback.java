/*
 * Receives the sub-class list reply for MyClassFragment. Either way the empty view is hidden
 * first. The fragment then gets the sub-classes from the SubClassListRequest, or shows its
 * network-error state.
 */
package com.elmevia.tyyd.app.fragment;

import android.app.Activity;
import android.view.View;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.audiobook.network.SubClassListRequest;

/** Builds one tab per sub-class, or shows the network-error image. */
final class SubClassListCallback extends BaseCallback {
	final MyClassFragment fragment;

	SubClassListCallback(MyClassFragment fragment, Activity activity, HttpRequest request) {
		super(activity, request);
		this.fragment = fragment;
	}

	@Override
	protected final void onSuccess(HttpRequest response) {
		// Nothing is done when the reply arrives after the fragment's view is gone, because the
		// views it would change no longer exist.
		if (fragment.getView() == null) {
			return;
		}
		fragment.findView(R.id.empty_view).setVisibility(View.GONE);
		// The cast holds only while this callback is paired with a SubClassListRequest.
		MyClassFragment.showSubClasses(fragment, ((SubClassListRequest) response).subClasses);
	}

	@Override
	protected final void onFailure(HttpRequest response) {
		if (fragment.getView() == null) {
			return;
		}
		fragment.findView(R.id.empty_view).setVisibility(View.GONE);
		MyClassFragment.showNetworkError(fragment);
	}
}
