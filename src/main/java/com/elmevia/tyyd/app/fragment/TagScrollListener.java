package com.elmevia.tyyd.app.fragment;

import android.widget.AbsListView;

final class TagScrollListener implements AbsListView.OnScrollListener {
	final MyClassTagFragment fragment;

	TagScrollListener(MyClassTagFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (view.getLastVisiblePosition() == view.getCount() - 1 && fragment.pageCount * fragment.pageIndex <= fragment.sortOrder && !fragment.loaded) {
			fragment.loaded = true;
			fragment.loader.showFooter(true);
			fragment.pageCount++;
			fragment.loadPage(fragment.classId, fragment.pageCount);
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
