/*
 * Handles the reply for one page of a tag's book list in MyClassTagFragment. Paging numbers are
 * copied to the fragment before the list check. The first reply builds and wires the
 * TagItemAdapter, and each reply appends its items and clears the fragment's loading flag. Scroll
 * loading stays attached while more pages remain and is removed, along with the footer, once all
 * are in. An empty result or a failure shows the fragment's empty view.
 */
package com.elmevia.tyyd.app.fragment;

import android.app.Activity;
import android.widget.Toast;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.audiobook.network.TagDetailResponse;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;

final class TagDetailCallback extends BaseCallback {
    final MyClassTagFragment fragment;

    TagDetailCallback(MyClassTagFragment fragment, Activity activity, HttpRequest request) {
        super(activity, request);
        this.fragment = fragment;
    }

    @Override
    protected final void onSuccess(HttpRequest resp) {
        if (fragment.getView() == null)
            return;
        TagDetailResponse response = (TagDetailResponse) resp;
        fragment.pageNumber = response.pageInfo.pageNo;
        fragment.pageSize = response.pageInfo.pageSize;
        fragment.totalCount = response.pageInfo.totalCount;
        if (fragment.listView == null)
            return;
        if (fragment.listView.getAdapter() == null) {
            fragment.adapter = new TagItemAdapter(this, getActivity(), fragment.listView);
            fragment.adapter.startLoading();
            fragment.listView.setAdapter(fragment.adapter);
            fragment.listView.setItemActionListener(new TagItemButtonClickListener(this), R.id.item_image);
            fragment.listView.setOnItemClickListener(new TagItemClickListener(this));
        }
        fragment.adapter.addItems(response.pageInfo.items);
        fragment.loading = false;
        // Together the two tests mean pageNo * pageSize >= totalCount. Example: page 2 of size 10
        // with 15 items gives 20 >= 15, the last page.
        if ((fragment.pageNumber * fragment.pageSize > fragment.totalCount) || (fragment.pageNumber * fragment.pageSize == fragment.totalCount)) {
            fragment.listView.setOnScrollListener(null);
            fragment.adapter.showFooter(false);
        } else {
            fragment.listView.setOnScrollListener(fragment.scrollListener);
        }
        if (fragment.totalCount == 0) {
            MyClassTagFragment.showEmptyView(fragment);
        }
    }

    @Override
    protected final void onFailure(HttpRequest resp) {
        if (fragment.getView() == null)
            return;
        // A failure shows the server message and the empty view, whichever page failed.
        ToastHelper.makeText(getActivity(), resp.message, Toast.LENGTH_SHORT).show();
        MyClassTagFragment.showEmptyView(fragment);
    }

}
