/*
 * Pages the tag list: on a scroll state change with the last row visible, it requests the next
 * page unless the total is already covered or a load is running.
 */
package com.elmevia.tyyd.app.fragment;

import android.widget.AbsListView;

final class TagScrollListener implements AbsListView.OnScrollListener {
	final MyClassTagFragment fragment;

	TagScrollListener(MyClassTagFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// With pageSize 20 and totalCount 45, page 2 gives 40 <= 45, so page 3 is loaded; on page
		// 3, 60 > 45 stops paging. loading is set before the request so repeated callbacks do not
		// send it twice.
		if (view.getLastVisiblePosition() == view.getCount() - 1 && fragment.pageNumber * fragment.pageSize <= fragment.totalCount && !fragment.loading) {
			fragment.loading = true;
			fragment.adapter.showFooter(true);
			fragment.pageNumber++;
			fragment.loadPage(fragment.classId, fragment.pageNumber);
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
