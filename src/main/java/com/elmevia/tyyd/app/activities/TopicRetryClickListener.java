package com.elmevia.tyyd.app.activities;

import android.view.View;

/**
 * Retry for the topic error image: hides the image, then calls loadFirstPage.
 */
final class TopicRetryClickListener implements View.OnClickListener {

    final TopicCallback callback;

    TopicRetryClickListener(TopicCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        // The error image may be absent, so hiding it is skipped when null.
        if (callback.activity.errorImage != null) {
            callback.activity.errorImage.setVisibility(View.GONE);
        }

        callback.activity.loadFirstPage();
    }
}
