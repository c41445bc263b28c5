/*
 * Handles each page of the user's feedback list. The first success sets up the list: it flips the
 * empty view to child 1, removes the selector and divider, creates the adapter, attaches the
 * activity's scroll listener and shows the footer. Each success appends the items and records the
 * page number. A failure with errorType 1 reveals a clickable network error stub. Both paths clear
 * the loading flag last.
 */
package com.elmevia.tyyd.app.activities;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.FeedbackListRequest;
import com.elmevia.tyyd.audiobook.network.HttpRequest;

final class FeedBackCallback extends BaseCallback {
    final FeedBackActivity activity;

    FeedBackCallback(FeedBackActivity feedBackActivity, Activity activity1, HttpRequest response) {
        super(activity1, response);
        activity = feedBackActivity;
    }

    @Override
    protected final void onSuccess(HttpRequest response) {
        FeedbackListRequest feedbackRequest = (FeedbackListRequest) response;
        // currentPage comes from the response's pageNo, and the scroll listener asks for
        // currentPage + 1 next.
        activity.currentPage = feedbackRequest.page.pageNo;
        if (activity.adapter == null) {
            ListView listview = (ListView) activity.findViewById(R.id.listview);
            ((ViewFlipper) listview.getEmptyView()).setDisplayedChild(1);
            listview.setSelector(R.color.transparent);
            listview.setDivider(null);
            activity.adapter = activity.createAdapter(listview);
            listview.setAdapter(activity.adapter);
            listview.setOnScrollListener(activity.scrollListener);
            activity.adapter.showFooter(true);
        }
        activity.adapter.addItems(feedbackRequest.page.items);
        // Last page reached: stop loading more on scroll.
        if (feedbackRequest.page.pageNo * feedbackRequest.page.pageSize >= feedbackRequest.page.totalCount) {
            // For example, page 3 with size 10 and total 25 gives 30 > 25 and stops. A total of
            // exactly 30 stops there too.
            ((ListView) activity.findViewById(R.id.listview)).setOnScrollListener(null);
            activity.adapter.showFooter(false);
        }
        // Clearing loading here lets the scroll listener request another page.
        activity.loading = false;
    }

    @Override
    protected final void onFailure(HttpRequest response) {
        FeedbackListRequest feedbackRequest = (FeedbackListRequest) response;
        ListView listview = (ListView) activity.findViewById(R.id.listview);
        ((ViewFlipper) listview.getEmptyView()).setDisplayedChild(1);
        // Other error types only show the flipper's child 1 and add no retry stub.
        if (feedbackRequest.errorType == 1) {
            activity.findViewById(R.id.network_error_stub).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.network_error_stub).setOnClickListener(activity);
        }
        activity.loading = false;
    }
}
