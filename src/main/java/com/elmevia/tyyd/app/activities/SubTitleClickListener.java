package com.elmevia.tyyd.app.activities;

import android.view.View;

/** The reply count in a page's title bar opens the book's discussion from that page. */
final class SubTitleClickListener implements View.OnClickListener {
	final PlayerActivity activity;
	final int page;

	SubTitleClickListener(PlayerActivity activity, int page) {
		this.activity = activity;
		this.page = page;
	}

	@Override
	public final void onClick(View v) {
		activity.openDiscuss(page);
	}
}
