package com.elmevia.tyyd.app.activities;

import android.view.View;

/**
 * Error image click: hides the image if it exists, then calls loadTopic on the topic
 * activity.
 */
final class TopicDetailsRetryListener implements View.OnClickListener {
	final TopicDetailsCallback callback;

	TopicDetailsRetryListener(TopicDetailsCallback topicDetailsResponseCallback) {
		this.callback = topicDetailsResponseCallback;
	}

	@Override
	public final void onClick(View v) {
		if (null != callback.activity.errorImage) {
            callback.activity.errorImage.setVisibility(View.GONE);
        }
		callback.activity.loadTopic();
	}
}
