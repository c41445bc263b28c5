package com.elmevia.tyyd.app.fragment;

import android.view.View;

/** The clear button of the search box: empties the text and shows the suggested keywords again. */
final class AbandonClickListener implements View.OnClickListener {
	final SearchFragment fragment;

	AbandonClickListener(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.searchEdit.setText("");
		fragment.flipper.setDisplayedChild(0);
	}
}
