/*
 * Handles each page response for a features pack's book list. The first successful page builds the
 * view: it adds a header showing the brief and a "more" footer when the total exceeds 20. It then
 * installs a play list adapter with its listener registered, and the activity handles scroll, item
 * clicks and item_image actions. Later pages only append books. A failure shows a retry error view
 * only while the list is still empty.
 */
package com.elmevia.tyyd.app.activities;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.j1bd1.adapters.downloaded.PlayListAdapter;
import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.FeaturesPackDetailsRequest;
import com.elmevia.tyyd.audiobook.network.HttpRequest;

final class FeaturesPackDetailsCallback extends BaseCallback {
    final FeaturesPackDetailsActivity activity;
    final int pageIndex;

    FeaturesPackDetailsCallback(FeaturesPackDetailsActivity featuresPackDetailsActivity, Activity activity1, HttpRequest response, int i) {
        super(activity1, response);
        activity = featuresPackDetailsActivity;
        pageIndex = i;
    }

    @Override
    protected final void onSuccess(HttpRequest response) {
        activity.loading = false;
        FeaturesPackDetailsRequest detailPageResult = (FeaturesPackDetailsRequest) response;
        activity.totalCount = detailPageResult.getTotalCount();
        activity.currentPage = pageIndex;
        if (activity.adapter == null) {
            ((ViewFlipper) activity.listView.getEmptyView()).setDisplayedChild(1);
            activity.headerView = activity.getLayoutInflater().inflate(R.layout.top_introduce_text, activity.listView, false);
            ((TextView) activity.headerView.findViewById(R.id.book_brief)).setText(activity.brief);
            // Passing false adds the header as not selectable, so the list treats the brief row as
            // disabled and does not deliver item clicks for it.
            activity.listView.addHeaderView(activity.headerView, null, false);
            // For example, a total of 35 adds the footer, while a total of exactly 20 does not.
            if (activity.totalCount > 20) {
                activity.footerView = activity.getLayoutInflater().inflate(R.layout.bottommore, null);
                activity.listView.addFooterView(activity.footerView);
            }
            if (activity.adapter != null)
                activity.adapter.unregisterListener();
            activity.adapter = new PlayListAdapter();
            // The listener is registered on each new adapter before the list uses it.
            activity.adapter.registerListener();
            activity.listView.setAdapter(activity.adapter);
            activity.listView.setOnScrollListener(activity);
            activity.listView.setOnItemClickListener(activity);
            activity.listView.setItemActionListener(activity, R.id.item_image);
        }
        // Each page's books go into the same adapter, then the activity decides whether the footer
        // stays.
        activity.adapter.addBooks(detailPageResult.books);
        activity.removeFooterIfAllShown(activity.listView);
    }

    @Override
    protected final void onFailure(HttpRequest response) {
        activity.loading = false;
        if (activity.adapter == null || activity.adapter.getCount() <= 0) {
            activity.loadingView.setVisibility(View.GONE);
            activity.showErrorView();
            activity.errorView.setOnClickListener(new DetailsRetryListener(this));
        }
    }
}
