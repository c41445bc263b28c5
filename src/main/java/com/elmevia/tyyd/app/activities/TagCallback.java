/*
 * Handles tag detail pages: copies paging info onto TagActivity, builds and wires the adapter on
 * first success, appends items and stops scroll loading at the last page. An empty result, or a
 * failure while no rows are shown, switches to the network error view, whose image tap goes back
 * to the activity.
 */
package com.elmevia.tyyd.app.activities;

import android.app.Activity;
import android.view.View;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.audiobook.network.TagDetailResponse;

final class TagCallback extends BaseCallback {

    final TagActivity activity;

    TagCallback(TagActivity activity, Activity statusDelegate, HttpRequest resp) {
        super(statusDelegate, resp);
        this.activity = activity;
    }

    @Override
    protected final void onSuccess(HttpRequest resp) {
        TagDetailResponse response = (TagDetailResponse) resp;


        activity.page = response.pageInfo.pageNo;
        activity.pageSize = response.pageInfo.pageSize;
        activity.totalItems = response.pageInfo.totalCount;

        if (null == activity.adapter) {
            activity.adapter = new TagAdapter(this, activity, activity.listView);
            activity.adapter.startLoading();

            activity.listView.setAdapter(activity.adapter);
            activity.listView.setOnScrollListener(activity);
            activity.listView.setOnItemClickListener(activity);
            activity.listView.setItemActionListener(activity, R.id.item_image);
        }

        activity.adapter.addItems(response.pageInfo.items);

        activity.hideLoading();

        // Same as page * pageSize >= totalItems: with page 2, pageSize 20 and 40 items, 40 == 40
        // ends paging.
        if (activity.page * activity.pageSize > activity.totalItems || activity.page * activity.pageSize == activity.totalItems) {
            activity.listView.setOnScrollListener(null);
            activity.adapter.showFooter(false);
        }

        // Zero items also ends paging above, for example 1 * 20 > 0, and the error view stands in
        // for the empty list.
        if (activity.totalItems == 0) {
            activity.showNetworkError();

            activity.errorImage.setOnClickListener(activity);

            activity.emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void onFailure(HttpRequest resp) {
        // Rows already shown are kept after a failed page; the error view only replaces an empty
        // list.
        if (null == activity.adapter || activity.adapter.getCount() <= 0) {
            activity.showNetworkError();

            activity.errorImage.setOnClickListener(activity);

            activity.emptyView.setVisibility(View.GONE);
        }
    }
}
