/*
 * Handles topic list responses for TopicActivity: hides loading, stores the total count and the
 * page this callback was created for, builds the adapter and list listeners on first success and
 * appends topics. Failures with no rows shown swap in the network error image with a
 * TopicRetryClickListener.
 */
package com.elmevia.tyyd.app.activities;

import android.app.Activity;
import android.view.View;
import android.widget.ViewFlipper;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.j1bd1.adapters.downloaded.TopicAdapter;
import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.audiobook.network.TopicResponse;

final class TopicCallback extends BaseCallback {

    final TopicActivity activity;
    /**
     * The page number requested, copied to the activity on success since the response is not read
     * for it.
     */
    final int page;

    TopicCallback(TopicActivity activity, Activity statusDelegate, HttpRequest resp, int page) {
        super(statusDelegate, resp);
        this.activity = activity;
        this.page = page;
    }

    @Override
    protected final void onSuccess(HttpRequest resp) {

        activity.hideLoading();
        TopicResponse response = (TopicResponse) resp;

        activity.totalCount = response.getTotal();
        activity.page = page;
        if (activity.adapter == null) {
            ((ViewFlipper) activity.listView.getEmptyView()).setDisplayedChild(1);
            activity.adapter = new TopicAdapter();
            // More than one page: add the "load more" footer
            if (activity.totalCount > 20) {
                activity.footerView = activity.getLayoutInflater().inflate(R.layout.bottommore, null);
                activity.listView.addFooterView(activity.footerView);
            }

            activity.listView.setAdapter(activity.adapter);
            activity.listView.setOnItemClickListener(activity);
            activity.listView.setOnScrollListener(activity);
        }

        activity.adapter.addItems(response.topics);
    }

    @Override
    protected final void onFailure(HttpRequest resp) {
        activity.hideLoading();
        // Existing rows stay after a failed page; the error image only replaces an empty list.
        if (activity.adapter == null || activity.adapter.getCount() <= 0) {
            activity.emptyView.setVisibility(View.GONE);
            activity.showNetworkError();
            activity.errorImage.setOnClickListener(new TopicRetryClickListener(this));
        }
    }
}
