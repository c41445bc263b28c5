package com.elmevia.tyyd.app.fragment;

import android.os.Handler;
import android.os.Message;

/** Runs the delayed live search for the text in the message, unless that text was searched already. */
final class SearchCallback implements Handler.Callback {
	final SearchFragment fragment;

	SearchCallback(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		String text = (String) msg.obj;
		if (fragment.getView() != null && (fragment.searchRequest == null || !text.equals(fragment.searchRequest.text))) {
			SearchFragment.searchIfUnchanged(fragment, text);
		}
		return true;
	}
}
