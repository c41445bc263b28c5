/*
 * Runs when the topic details request for TopicDetailsActivity completes. On success it stores the
 * response on the activity, builds a header from the activity's topicCover and topicBrief, and
 * rebuilds the list adapter from the response. It then starts a reply load for each topic item.
 * Every item uses the activity's page and pageSize, and replyCounts records that page under each
 * item id.
 */
package com.elmevia.tyyd.app.activities;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.j1bd1.adapters.downloaded.TopicDetailsAdapter;
import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.audiobook.network.TopicDetailsResponse;
import com.elmevia.tyyd.audiobook.network.TopicItem;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

/**
 * Fills the topic details screen from the topic response. On failure it hides the empty view and
 * makes the error image clickable through TopicDetailsRetryListener.
 */
final class TopicDetailsCallback extends BaseCallback {

	final TopicDetailsActivity activity;

	TopicDetailsCallback(TopicDetailsActivity activity, Activity activity2,
			HttpRequest response) {
		super(activity2, response);
		this.activity = activity;
	}

	@Override
	protected final void onSuccess(HttpRequest response) {
		activity.request = (TopicDetailsResponse)response;
		
		// The list is passed as parent only for layout params; attachToRoot is false, so the
		// header is inserted by addHeaderView below.
		activity.headerView = activity.getLayoutInflater().inflate(R.layout.topic_details_top, activity.listView, false);
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(activity.topicCover, (ImageView)activity.headerView.findViewById(R.id.item_image), activity.imageOptions);
		((TextView)activity.headerView.findViewById(R.id.book_brief)).setText(activity.topicBrief);
		activity.listView = (ActionSlideExpandableListView)activity.findViewById(R.id.listview);
		// The header is added before setAdapter, as older ListView versions require; null data and
		// false keep it from being selectable.
		activity.listView.addHeaderView(activity.headerView, null, false);
		activity.listView.setOnItemClickListener(activity);
		activity.listView.setItemActionListener(activity, R.id.item_image);
		
		if (activity.adapter != null) {
			activity.adapter.clear();
		}
		activity.adapter = new TopicDetailsAdapter(activity,
				activity.request);
		activity.adapter.refresh();
		activity.listView.setAdapter(activity.adapter);
		
		for (TopicItem item : activity.request.items)
		{
			activity.loadReplies(item.id, activity.page, activity.pageSize);
			activity.replyCounts.put(item.id, activity.page);
		}
	}

	@Override
	protected final void onFailure(HttpRequest response) {
		activity.emptyView.setVisibility(View.GONE);
		activity.showNetworkError();
		// A new retry listener holding this callback is attached on each failure.
		activity.errorImage.setOnClickListener(new TopicDetailsRetryListener(this));
	}
}
