/*
 * Asks for the next page of whichever consumer record list has been scrolled to its last row. Each
 * list has its own loading flag, so only one request per list is in flight, and the matching
 * callback clears that flag when the page arrives or fails.
 */
package com.elmevia.tyyd.app.activities;

import android.widget.AbsListView;

import com.elmevia.tyyd.audiobook.R;

final class ConsumerRecordScrollListener implements
		AbsListView.OnScrollListener {
	
	final ConsumerRecordActivity activity;
	
	ConsumerRecordScrollListener(ConsumerRecordActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// This runs only when the scroll state changes (touch scroll, fling or idle), not for
		// every scroll frame.
		if ((view.getLastVisiblePosition() == view.getCount() - 1)) {
			int id = view.getId();
			// Lists are told apart by matching their view id against the by_book, by_month and
			// by_chapter resource values; any other id is ignored.
			switch(id)
			{
			case R.string.by_book:
				if(!activity.loadingBook ){
					activity.loadingBook = true;
					activity.loadByBook(activity.bookPage + 1);
				}
				break;
			case R.string.by_month:
				if(!activity.loadingMonth ){
					activity.loadingMonth = true;
					activity.loadByMonth(activity.monthPage + 1);
				}
				break;
			case R.string.by_chapter:
				if(!activity.loadingChapter ){
					activity.loadingChapter = true;
					activity.loadByChapter(activity.chapterPage + 1);
				}	
				break;
				default:break;
			}
			
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// ignore
	}

}
