package com.elmevia.tyyd.app.activities;

import android.view.View;

/** The network-error image of the author's books: hide it and load the first page again. */
final class AuthorRetryListener implements View.OnClickListener {
	final AuthorSeriesProductActivity activity;

	AuthorRetryListener(AuthorSeriesProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		v.setVisibility(View.GONE);
		activity.loadFirstPage();
	}
}
