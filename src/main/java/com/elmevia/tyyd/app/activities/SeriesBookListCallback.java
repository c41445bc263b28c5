/*
 * Handles each series book page response: copies paging numbers onto SeriesBookListActivity,
 * creates and wires the adapter and list listeners on the first success, resets the list on page
 * 1, appends items and stops scroll loading once all items are fetched. On failure it stops
 * paging, shows the error view and attaches a retry listener.
 */
package com.elmevia.tyyd.app.activities;

import android.app.Activity;
import android.view.View;
import android.widget.ViewFlipper;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.audiobook.network.SeriesBookListResponse;

final class SeriesBookListCallback extends BaseCallback {

    final SeriesBookListActivity activity;

    SeriesBookListCallback(SeriesBookListActivity activity, Activity statusDelegate, HttpRequest resp) {
        super(statusDelegate, resp);
        this.activity = activity;
    }

    @Override
    protected final void onSuccess(HttpRequest resp) {
        SeriesBookListResponse response = (SeriesBookListResponse) resp;

        activity.page = response.data.page;
        activity.pageSize = response.data.pageSize;
        activity.totalCount = response.data.total;

        // Adapter and listeners are set up once and reused by later pages; the adapter gets this
        // callback to reach the activity's inflater.
        if (null == activity.adapter) {
            activity.adapter = new SeriesBookListAdapter(this, activity, activity.listView);
            activity.adapter.startLoading();

            activity.listView.setAdapter(activity.adapter);
            activity.listView.setOnScrollListener(activity);
            activity.listView.setOnItemClickListener(activity);
            activity.listView.setItemActionListener(activity, R.id.item_image);
        }

        // Page 1 resets the adapter and calls showFooter(true), the counterpart of the showFooter(false) issued once
        // the last page is reached.
        if (activity.page == 1) {
            activity.adapter.clear();
            activity.adapter.showFooter(true);
            ((ViewFlipper) activity.listView.getEmptyView()).setDisplayedChild(1);
        }

        // Items are appended, so pages after the first add to the rows that page 1 left.
        activity.adapter.addItems(response.data.items);

        activity.hideLoading();

        // Last page reached: stop loading more
        if (activity.page * activity.pageSize >= activity.totalCount) {
            // Example: page 3, pageSize 20 and total 55 give 60 >= 55, so scroll-driven loading
            // stops and the footer hides.
            activity.listView.setOnScrollListener(null);
            activity.adapter.showFooter(false);
        }
    }

    @Override
    protected final void onFailure(HttpRequest resp) {
        activity.hideLoading();
        // Removing the scroll listener stops further page loads from scrolling.
        activity.listView.setOnScrollListener(null);

        activity.listView.getEmptyView().setVisibility(View.GONE);

        ((ViewFlipper) activity.listView.getEmptyView()).setDisplayedChild(1);

        activity.showErrorView();

        // Tapping the error view hides it and calls reloadList on the activity.
        activity.errorView.setOnClickListener(new SeriesRetryClickListener(this));

    }
}
