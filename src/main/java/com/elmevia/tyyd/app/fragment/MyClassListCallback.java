/*
 * Handles replies to a class-books request for one tag. The response's tag picks the list view
 * from fragment.viewMap and the adapter from fragment.adapterMap, so both maps must use the same
 * keys. The first reply for a tag wires up the list, and later replies append a page to the
 * existing adapter. Once the last page arrives, scroll loading and the footer are switched off,
 * and a failure queues a toast through the fragment's handler.
 */
package com.elmevia.tyyd.app.fragment;

import android.app.Activity;
import android.widget.ViewFlipper;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.j1bd1.adapters.downloaded.ClassListAdapter;
import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.ClassBooksRequest;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

final class MyClassListCallback extends BaseCallback {
    final MyClassFragment fragment;

    MyClassListCallback(MyClassFragment fragment, Activity activity, HttpRequest request) {
        super(activity, request);
        this.fragment = fragment;
    }

    @Override
    protected final void onSuccess(HttpRequest resp) {
        // A fragment without a view is detached, so late replies are dropped.
        if (fragment.getView() == null)
            return;
        ClassBooksRequest response = (ClassBooksRequest) resp;
        ActionSlideExpandableListView listView = (ActionSlideExpandableListView) fragment.viewMap.get(response.tag);
        if (listView == null)
            return;
        ClassListAdapter adapter;
        // No adapter yet means this is the tag's first page. The adapter is created once and
        // stored under the tag, which is also set as the list's tag so ScrollLoadListener can find
        // it.
        if (listView.getAdapter() == null) {
            ((ViewFlipper) listView.getEmptyView()).setDisplayedChild(1);
            adapter = new ClassListAdapter(getActivity(), listView);
            fragment.adapterMap.put(response.tag, adapter);
            adapter.startLoading();
            listView.setAdapter(adapter);
            listView.setItemActionListener(new ItemButtonClickListener(this,listView), R.id.item_image);
            listView.setTag(response.tag);
            listView.setOnScrollListener(fragment.scrollListener);
            listView.setOnItemClickListener(new ClassItemClickListener(this));
            adapter.showFooter(true);
        } else
            adapter = (ClassListAdapter) fragment.adapterMap.get(response.tag);
        adapter.setPage(response.pageInfo.pageNo);
        adapter.addItems(response.pageInfo.items);
        adapter.setLoading(false);
        // last page reached: stop loading more on scroll
        if (response.pageInfo.pageNo * response.pageInfo.pageSize >= response.pageInfo.totalCount) {
            listView.setOnScrollListener(null);
            adapter.showFooter(false);
        }
    }

    @Override
    protected final void onFailure(HttpRequest resp) {
        if (fragment.getView() == null)
            return;
        ClassBooksRequest response = (ClassBooksRequest) resp;
        ActionSlideExpandableListView listView = (ActionSlideExpandableListView) fragment.viewMap.get(response.tag);
        if (listView == null)
            return;
        ((ViewFlipper) listView.getEmptyView()).setDisplayedChild(1);
        ClassListAdapter adapter = (ClassListAdapter) fragment.adapterMap.get(response.tag);
        if (adapter != null) {
            adapter.showFooter(false);
        }
        // Any pending toast is dropped first, so failures within the one-second delay produce a
        // single message carrying the latest text.
        fragment.handler.removeMessages(0);
        fragment.handler.sendMessageDelayed(fragment.handler.obtainMessage(0, resp.message), 1000L);
    }

}
