/*
 * Handles page responses for the subscription list shown in byMonthList, creating
 * SubscribeRecordAdapter on the first usable page and appending items page by page. Success and
 * failure both clear loadingMonth, letting ConsumerRecordScrollListener ask for the next page. The
 * listener is detached once the last page arrives or a request fails.
 */
package com.elmevia.tyyd.app.activities;

import android.app.Activity;
import android.widget.ViewFlipper;

import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.SubscribeRecordRequest;
import com.elmevia.tyyd.audiobook.network.HttpRequest;

final class SubscribeRecordCallback extends BaseCallback {
	final ConsumerRecordActivity activity;

	SubscribeRecordCallback(ConsumerRecordActivity activity, Activity activity2,
			HttpRequest response) {
		super(activity2, response);
		this.activity = activity;
	}

	@Override
	protected final void onSuccess(HttpRequest response) {
		activity.loadingMonth = false;
		SubscribeRecordRequest request = (SubscribeRecordRequest) response;
		// A current page of zero or less leaves the list untouched.
		if (request.pageInfo.current > 0) {
			if (activity.monthAdapter == null) {
				activity.monthAdapter = new SubscribeRecordAdapter(this,
						activity,
						activity.byMonthList);
				activity.byMonthList.setAdapter(activity.monthAdapter);
				activity.byMonthList.setOnScrollListener(activity.scrollListener);
			}
			activity.monthPage = request.pageInfo.current;
			// Page 1 starts over: existing rows go, the footer returns and the empty view flips to
			// its second child.
			if (request.pageInfo.current == 1) {
				activity.monthAdapter.clear();
				activity.monthAdapter.showFooter(true);
				((ViewFlipper) activity.byMonthList
						.getEmptyView())
						.setDisplayedChild(1);
			}
			activity.monthAdapter.addItems(request.pageInfo.items);
			// Paging stops when current*size reaches total. Page 2 of size 10 with total 15 gives
			// 20 > 15.
			if (request.pageInfo.current * request.pageInfo.size >= request.pageInfo.total) {
				activity.byMonthList.setOnScrollListener(null);
				activity.monthAdapter.showFooter(false);
			}
		}
	}

	@Override
	protected final void onFailure(HttpRequest response) {
		activity.loadingMonth = false;
		// On failure paging stops and any rows shown are cleared, so the list falls back to its
		// empty view.
		activity.byMonthList.setOnScrollListener(null);
		((ViewFlipper) activity.byMonthList
				.getEmptyView()).setDisplayedChild(1);
		if (activity.monthAdapter != null) {
			activity.monthAdapter.clear();
			activity.monthAdapter.showFooter(false);
		}
	}

}
