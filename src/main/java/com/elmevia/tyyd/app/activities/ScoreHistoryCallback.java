/*
 * Handles one page of the credits history for CreditsInquiryActivity, sharing that activity's
 * loading flag, page number, adapter and scroll listener. Each answer updates the credits label
 * and the stored page. The first page also resets the rows and turns on paging. A failure clears
 * everything and stops paging.
 */
package com.elmevia.tyyd.app.activities;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.audiobook.network.ScoreHistory;
import com.elmevia.tyyd.audiobook.network.ScoreHistoryRequest;

/**
 * Shows the current credits and one page of the history: page 1 replaces the rows, later pages
 * are appended, and paging stops once pageIndex*pageSize reaches count.
 */
final class ScoreHistoryCallback extends BaseCallback {
	final CreditsInquiryActivity activity;

	ScoreHistoryCallback(CreditsInquiryActivity activity, Activity activity2, HttpRequest response) {
		super(activity2, response);
		this.activity = activity;
	}

	@Override
	protected final void onSuccess(HttpRequest response) {
		// Cleared on either outcome, so the activity may request again.
		activity.loading = false;
		ScoreHistory info = ((ScoreHistoryRequest) response).scoreInfo;
		((TextView) activity.findViewById(R.id.credits)).setText(
				activity.getString(R.string.format_credits, info.currentScore));
		ListView listView = (ListView) activity.findViewById(R.id.listview);
		// The adapter is created on the first success and reused for every later page.
		if (activity.creditsAdapter == null) {
			activity.creditsAdapter = activity.createAdapter(listView);
			listView.setAdapter(activity.creditsAdapter);
		}
		// Stored so the activity's next request can ask for page + 1.
		activity.page = info.pageIndex;
		// Page 1 also comes after a reload, so the old rows are dropped and the footer and scroll
		// listener are restored.
		if (info.pageIndex == 1) {
			activity.creditsAdapter.clear();
			activity.creditsAdapter.showFooter(true);
			listView.setOnScrollListener(activity.scrollListener);
			((ViewFlipper) listView.getEmptyView()).setDisplayedChild(1);
		}
		activity.creditsAdapter.addItems(info.details);
		// With pageIndex 3, pageSize 20 and count 55, 3*20 = 60 ≥ 55, so the scroll listener is
		// removed and the footer is hidden.
		if (info.pageIndex * info.pageSize >= info.count) {
			listView.setOnScrollListener(null);
			activity.creditsAdapter.showFooter(false);
		}
	}

	@Override
	protected final void onFailure(HttpRequest response) {
		activity.loading = false;
		ListView listView = (ListView) activity.findViewById(R.id.listview);
		// Removing the scroll listener stops further page loads until a new request starts paging
		// again on page 1.
		listView.setOnScrollListener(null);
		((ViewFlipper) listView.getEmptyView()).setDisplayedChild(1);
		if (activity.creditsAdapter != null) {
			activity.creditsAdapter.clear();
			activity.creditsAdapter.showFooter(false);
		}
	}
}
