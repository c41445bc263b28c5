package com.elmevia.tyyd.app.activities;

import android.widget.AbsListView;

/**
 * Loads the next page of the credits history once the last row is visible.
 */
final class CreditsScrollListener implements AbsListView.OnScrollListener {
	final CreditsInquiryActivity activity;

	CreditsScrollListener(CreditsInquiryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (view.getLastVisiblePosition() == view.getCount() - 1 && !activity.loading) {
			activity.loading = true;
			activity.loadPage(activity.page + 1);
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
