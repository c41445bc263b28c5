package com.elmevia.tyyd.app.activities;

import android.view.View;

/**
 * Error image click: hides the image if it exists, then calls loadTopic on the topic
 * activity.
 */
final class TopicDetailsRetryListener implements View.OnClickListener {
	final TopicDetailsCallback activity;

	TopicDetailsRetryListener(TopicDetailsCallback topicDetailsResponseCallback) {
		this.activity = topicDetailsResponseCallback;
	}

	@Override
	public final void onClick(View v) {
		if (null != activity.activity.errorImage) {
            activity.activity.errorImage.setVisibility(View.GONE);
        }
		activity.activity.loadTopic();
	}
}
