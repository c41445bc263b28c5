package com.elmevia.tyyd.app.fragment;

import android.view.View;

/** The home page's network-error image: hide it and load the page again. */
final class HotBookRetryListener implements View.OnClickListener {
	final HotBookFragment fragment;

	HotBookRetryListener(HotBookFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		v.setVisibility(View.GONE);
		fragment.listView.getEmptyView().setVisibility(View.VISIBLE);
		fragment.loadData();
	}
}
