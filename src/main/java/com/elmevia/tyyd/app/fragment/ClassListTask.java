/*
 * Handles the reply to the class list request for the navigation fragment. A success fills the
 * navigation adapter with the returned items. Both outcomes remove the "more" footer from the
 * navigation list once the request has ended.
 */
package com.elmevia.tyyd.app.fragment;

import android.app.Activity;
import android.util.Log;

import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.ClassListRequest;
import com.elmevia.tyyd.audiobook.network.HttpRequest;

final class ClassListTask extends BaseCallback {
	final NavigationBarFragment fragment;

	ClassListTask(NavigationBarFragment fragment, Activity activity, HttpRequest resp) {
		super(activity, resp);
		this.fragment = fragment;
	}

	@Override
	protected final void onSuccess(HttpRequest resp) {
		// Skips all work when the reply arrives after the fragment's view has been destroyed.
		if (fragment.getView() == null)
			return;
		Log.e("devlog", "GetClassListInfo");
		fragment.navigationAdapter.setData(((ClassListRequest) resp).items);
		fragment.naviListView.removeFooterView(fragment.bottomMoreView);
	}

	@Override
	protected final void onFailure(HttpRequest resp) {
		if (fragment.getView() == null)
			return;
		fragment.naviListView.removeFooterView(fragment.bottomMoreView);
	}
}
