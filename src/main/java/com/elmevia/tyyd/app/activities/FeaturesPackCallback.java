/*
 * Handles each page response for the features pack list. The first successful page builds the
 * list: it flips the empty view to child 1 and adds a "more" footer when the total exceeds 20. It
 * then installs a new adapter with the activity as item click and scroll listener. Every success
 * clears the loading flag, records the total and the page index, and appends the features. The
 * activity then drops the footer once everything is shown.
 */
package com.elmevia.tyyd.app.activities;

import android.app.Activity;
import android.view.View;
import android.widget.ViewFlipper;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.j1bd1.adapters.downloaded.FeatureAdapter;
import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.FeaturesPackRequest;
import com.elmevia.tyyd.audiobook.network.HttpRequest;

final class FeaturesPackCallback extends BaseCallback {
    final FeaturesPackActivity activity;
    final int pageIndex;

    FeaturesPackCallback(FeaturesPackActivity featuresPackActivity, Activity activity1, HttpRequest response, int i) {
        super(activity1, response);
        activity = featuresPackActivity;
        pageIndex = i;
    }

    @Override
    protected final void onSuccess(HttpRequest response) {
        activity.loading = false;
        FeaturesPackRequest features = (FeaturesPackRequest) response;
        activity.totalCount = features.getTotalCount();
        activity.currentPage = pageIndex;
        if (activity.adapter == null) {
            ((ViewFlipper) activity.listView.getEmptyView()).setDisplayedChild(1);
            if (activity.totalCount > 20) {
                activity.footerView = activity.getLayoutInflater().inflate(R.layout.bottommore, null);
                activity.listView.addFooterView(activity.footerView);
            }
            activity.adapter = new FeatureAdapter();
            activity.listView.setAdapter(activity.adapter);
            activity.listView.setOnItemClickListener(activity);
            activity.listView.setOnScrollListener(activity);
        }
        activity.adapter.addFeatures(features.features);
        activity.removeFooterIfAllShown(activity.listView);
    }

    @Override
    protected final void onFailure(HttpRequest response) {
        activity.loading = false;
        // The error view and its retry listener appear only while nothing is displayed; a failed
        // later page leaves the list as it is.
        if (activity.adapter == null || activity.adapter.getCount() <= 0) {
            activity.loadingView.setVisibility(View.GONE);
            activity.showErrorView();
            activity.errorView.setOnClickListener(new FeaturesPackRetryListener(this));
        }
    }
}
