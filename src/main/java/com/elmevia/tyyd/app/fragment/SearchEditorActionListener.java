package com.elmevia.tyyd.app.fragment;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/** The keyboard's search action: searches for the typed text, if there is any, and hides the keyboard. */
final class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final SearchFragment fragment;

	SearchEditorActionListener(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		String text = v.getText().toString().trim();
		if (text.length() > 0) {
			((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
			SearchFragment.startSearch(fragment, text);
		}
		return true;
	}
}
