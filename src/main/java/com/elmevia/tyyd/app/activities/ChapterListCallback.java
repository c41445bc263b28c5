/*
 * Passes a sub-topic book listing for one url into the TopicDetailsActivity adapter and stores its
 * item count on the activity. Until the activity is marked loaded, success and failure alike
 * dismiss the loading view and flip the empty view to its second child.
 */
package com.elmevia.tyyd.app.activities;

import android.app.Activity;
import android.widget.ViewFlipper;

import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.SubTopicBooksRequest;
import com.elmevia.tyyd.audiobook.network.HttpRequest;

final class ChapterListCallback extends BaseCallback {
	final String url;
	final TopicDetailsActivity activity;

	ChapterListCallback(TopicDetailsActivity activity, Activity activity2,
			HttpRequest response, String url) {
		super(activity2, response);
		this.activity = activity;
		this.url = url;
	}

	@Override
	protected final void onSuccess(HttpRequest response) {
		SubTopicBooksRequest request = (SubTopicBooksRequest) response;
		activity.itemCount = request.getItemCount();
		activity.adapter.setChapters(url, activity.itemCount, request.books);
		// This callback never sets loaded itself; that is left to the activity.
		if(!activity.loaded){
			activity.dismissLoadingView();
			((ViewFlipper)activity.listView.getEmptyView()).setDisplayedChild(1);
		}
	}

	@Override
	protected final void onFailure(HttpRequest response) {
		if(!activity.loaded){
			activity.dismissLoadingView();
			((ViewFlipper)activity.listView.getEmptyView()).setDisplayedChild(1);
		}
	}
}
