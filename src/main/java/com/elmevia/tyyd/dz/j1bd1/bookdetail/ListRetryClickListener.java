package com.elmevia.tyyd.dz.j1bd1.bookdetail;

import android.app.Activity;
import android.view.View;

import com.elmevia.tyyd.app.activities.PlayerActivity;

/** Retry on the chapter list's network error image: hides it and loads the book again. */
final class ListRetryClickListener implements View.OnClickListener {
	final PlayListPage page;

	ListRetryClickListener(PlayListPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(View v) {
		page.errorImage.setVisibility(View.GONE);
		Activity activity = page.getActivity();
		if (activity instanceof PlayerActivity) {
			((PlayerActivity) activity).loadData(false);
		}
	}
}
