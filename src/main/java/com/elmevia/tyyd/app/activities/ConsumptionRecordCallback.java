/*
 * Handles page responses for the by-chapter consumption list on ConsumerRecordActivity, creating
 * ConsumptionRecordAdapter on the first usable page and appending each later page. Both outcomes
 * clear loadingChapter so ConsumerRecordScrollListener may request again. The listener is detached
 * once every record has arrived or a request fails.
 */
package com.elmevia.tyyd.app.activities;

import android.app.Activity;
import android.widget.ViewFlipper;

import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.ChapterRecordRequest;
import com.elmevia.tyyd.audiobook.network.HttpRequest;

final class ConsumptionRecordCallback extends BaseCallback {
	final ConsumerRecordActivity activity;

	ConsumptionRecordCallback(ConsumerRecordActivity activity, Activity activity2,
			HttpRequest response) {
		super(activity2, response);
		this.activity = activity;
	}

	@Override
	protected final void onSuccess(HttpRequest response) {
		activity.loadingChapter = false;
		ChapterRecordRequest request = (ChapterRecordRequest) response;
		// Responses with a current page of zero or less are ignored once the flag has been
		// cleared.
		if (request.pageInfo.current > 0) {
			if (activity.chapterAdapter == null) {
				activity.chapterAdapter = new ConsumptionRecordAdapter(
						this, activity,
						activity.byChapterList);
				activity.byChapterList.setAdapter(activity.chapterAdapter);
				activity.byChapterList.setOnScrollListener(activity.scrollListener);
			}
			activity.chapterPage = request.pageInfo.current;
			// Page 1 replaces any rows already shown and turns the footer back on.
			if (request.pageInfo.current == 1) {
				activity.chapterAdapter.clear();
				activity.chapterAdapter.showFooter(true);
				((ViewFlipper) activity.byChapterList
						.getEmptyView()).setDisplayedChild(1);
			}
			activity.chapterAdapter.addItems(request.pageInfo.items);
			// The last page is reached when current times size covers total: page 4 of size 20
			// with a total of 70 gives 80, so scrolling stops asking.
			if (request.pageInfo.current * request.pageInfo.size >= request.pageInfo.total) {
				activity.byChapterList.setOnScrollListener(null);
				activity.chapterAdapter.showFooter(false);
			}
		}
	}

	@Override
	protected final void onFailure(HttpRequest response) {
		activity.loadingChapter = false;
		activity.byChapterList.setOnScrollListener(null);
		((ViewFlipper) activity.byChapterList
				.getEmptyView()).setDisplayedChild(1);
		if (activity.chapterAdapter != null) {
			activity.chapterAdapter.clear();
			activity.chapterAdapter.showFooter(false);
		}
	}

}
