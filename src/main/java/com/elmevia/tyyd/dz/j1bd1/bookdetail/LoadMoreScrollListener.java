/*
 * Asks the chapter adapter to load more whenever the scroll state changes while the list's last
 * row is visible. onScroll does nothing.
 */
package com.elmevia.tyyd.dz.j1bd1.bookdetail;

import android.widget.AbsListView;

import com.elmevia.tyyd.dz.j1bd1.adapters.downloaded.BookChapterAdapter;

final class LoadMoreScrollListener implements AbsListView.OnScrollListener {
	
	final PlayListPage page;
	
	LoadMoreScrollListener(PlayListPage page) {
		this.page = page;
	}
	
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// With 20 rows this fires when position 19 is visible, and again on every later state
		// change while it stays visible.
		if (view.getLastVisiblePosition() == view.getCount() - 1) {
			BookChapterAdapter adapter = page.adapter;
			page.activityRef.get();
			adapter.loadMore();
		}
	}
	
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}
	
}
