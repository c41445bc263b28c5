/*
 * Requests the next feedback page whenever the scroll state changes while the last row is visible.
 * The loading flag, set here and cleared by the page callback, stops a second request for the same
 * page while one is pending.
 */
package com.elmevia.tyyd.app.activities;

import android.widget.AbsListView;

final class FeedbackScrollListener implements AbsListView.OnScrollListener {
    final FeedBackActivity activity;

    FeedbackScrollListener(FeedBackActivity feedBackActivity) {
        super();
        activity = feedBackActivity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView abslistview, int i) {
        if (abslistview.getLastVisiblePosition() == abslistview.getCount() - 1) {
            if (activity.loading)
                return;
            activity.loading = true;
            activity.loadPage(activity.currentPage + 1);
        }
    }

    @Override
    public final void onScroll(AbsListView abslistview, int i, int j, int k) {
    }
}
