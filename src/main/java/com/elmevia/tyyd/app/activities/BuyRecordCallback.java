/*
 * Handles each page response for the by-book purchase list on ConsumerRecordActivity, creating the
 * adapter on the first usable page and appending items page by page. Both outcomes clear
 * loadingBook, which lets ConsumerRecordScrollListener request the next page. Paging stops and the
 * scroll listener is detached once the last page arrives or a request fails.
 */
package com.elmevia.tyyd.app.activities;

import android.app.Activity;
import android.widget.ViewFlipper;

import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.BuyRecordResponse;
import com.elmevia.tyyd.audiobook.network.HttpRequest;

final class BuyRecordCallback extends BaseCallback {
	final ConsumerRecordActivity activity;

	BuyRecordCallback(ConsumerRecordActivity activity, Activity activity2, HttpRequest response) {
		super(activity2, response);
		this.activity = activity;
	}

	@Override
	protected final void onSuccess(HttpRequest response) {
		// The flag is cleared first, so it resets even when the page check below rejects the
		// response.
		activity.loadingBook = false;
		BuyRecordResponse request =  (BuyRecordResponse)response;
		// A response whose current page is zero or less changes nothing else.
		if(request.pageInfo.current > 0){
			if(activity.bookAdapter == null){
				activity.bookAdapter = new BuyRecordAdapter(this, activity, activity.byBookList);
				activity.byBookList.setAdapter(activity.bookAdapter);
				activity.byBookList.setOnScrollListener(activity.scrollListener);
			}
			activity.bookPage = request.pageInfo.current;
			// Page 1 starts the list over: old rows are dropped, the footer returns and the empty
			// view flips to its second child.
			if(request.pageInfo.current == 1){
				activity.bookAdapter.clear();
				activity.bookAdapter.showFooter(true);
				((ViewFlipper)activity.byBookList.getEmptyView()).setDisplayedChild(1);
			}
			activity.bookAdapter.addItems(request.pageInfo.items);
			// Paging stops when current*size reaches total. Page 3 of size 10 with total 25 gives
			// 30 > 25. With total 20, page 2 gives 20, so no further page is requested.
			if(request.pageInfo.current * request.pageInfo.size >= request.pageInfo.total){
				activity.byBookList.setOnScrollListener(null);
				activity.bookAdapter.showFooter(false);
			}
		}
	}

	@Override
	protected final void onFailure(HttpRequest response) {
		activity.loadingBook = false;
		// Detaching the listener stops further page requests until something reattaches it, as
		// ConsumerRecordDateSetListener does.
		activity.byBookList.setOnScrollListener(null);
		((ViewFlipper)activity.byBookList.getEmptyView()).setDisplayedChild(1);
		if (activity.bookAdapter != null)
		{
			activity.bookAdapter.clear();
			activity.bookAdapter.showFooter(false);
		}
	}

}
