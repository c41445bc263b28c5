package com.elmevia.tyyd.app.fragment;

import android.app.Activity;
import android.widget.Toast;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HttpResponse2;
import com.elmevia.tyyd.audiobook.network.TagDetailResponse;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;

final class TagDetailCallback extends BaseCallback {
    final MyClassTagFragment fragment;

    TagDetailCallback(MyClassTagFragment paramMyClassTagFragment, Activity paramActivity, HttpResponse2 paramHttpResponse2) {
        super(paramActivity, paramHttpResponse2);
        this.fragment = paramMyClassTagFragment;
    }

    @Override
    protected final void onSuccess(HttpResponse2 paramHttpResponse2) {
        if (fragment.getView() == null)
            return;
        TagDetailResponse response = (TagDetailResponse) paramHttpResponse2;
        // pageCount holds the page number, pageIndex the page size and sortOrder the total count.
        // The test below relies on this mapping.
        fragment.pageCount = response.pageInfo.pageNo;
        fragment.pageIndex = response.pageInfo.pageSize;
        fragment.sortOrder = response.pageInfo.totalCount;
        if (fragment.listView == null)
            return;
        // The adapter is created and wired once, on the first page. Later pages append to it.
        if (fragment.listView.getAdapter() == null) {
            fragment.loader = new TagItemAdapter(this, getActivity(), fragment.listView);
            fragment.loader.startLoading();
            fragment.listView.setAdapter(fragment.loader);
            fragment.listView.setItemActionListener(new TagItemButtonClickListener(this), R.id.item_image);
            fragment.listView.setOnItemClickListener(new SearchResultClickListener(this));
        }
        fragment.loader.addItems(response.pageInfo.items);
        fragment.loaded = false;
        // Loading stops once page × size reaches the total. Page 2 × 20 = 40 stops at 40 items but
        // keeps the scroll listener at 41.
        if ((fragment.pageCount * fragment.pageIndex > fragment.sortOrder) || (fragment.pageCount * fragment.pageIndex == fragment.sortOrder)) {
            fragment.listView.setOnScrollListener(null);
            fragment.loader.showFooter(false);
        } else {
            fragment.listView.setOnScrollListener(fragment.scrollListener);
        }
        // A total of zero shows the empty view even though the adapter is already attached.
        if (fragment.sortOrder == 0) {
            MyClassTagFragment.showEmptyView(fragment);
        }
    }

    @Override
    protected final void onFailure(HttpResponse2 paramHttpResponse2) {
        if (fragment.getView() == null)
            return;
        ToastHelper.makeText(getActivity(), paramHttpResponse2.message, Toast.LENGTH_SHORT).show();
        // A failure shows the server message and then the empty view.
        MyClassTagFragment.showEmptyView(fragment);
    }

}
