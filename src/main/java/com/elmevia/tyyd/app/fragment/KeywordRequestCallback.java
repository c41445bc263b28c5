package com.elmevia.tyyd.app.fragment;

import android.app.Activity;
import android.widget.Toast;

import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;

/** Shows a page of suggested keywords, or keeps it for onResume while the page is not resumed. */
final class KeywordRequestCallback extends BaseCallback {
	final SearchFragment fragment;

	KeywordRequestCallback(SearchFragment fragment, Activity activity, HttpRequest request) {
		super(activity, request);
		this.fragment = fragment;
	}

	@Override
	protected final void onSuccess(HttpRequest response) {
		if (fragment.isResumed()) {
			SearchFragment.onKeywordsLoaded(fragment, response);
		} else {
			fragment.pendingResponse = response;
		}
	}

	@Override
	protected final void onFailure(HttpRequest response) {
		// the next scroll to the end asks again
		if (fragment.keywordAdapter != null) {
			fragment.keywordAdapter.setChecked(false);
		}
		ToastHelper.makeText(getActivity(), response.message, Toast.LENGTH_SHORT).show();
	}
}
