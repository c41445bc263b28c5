/*
 * Requests the next page of a tag's list when a scroll state change finds the last row visible.
 * The list's view tag names the adapter to use in fragment.adapterMap.
 */
package com.elmevia.tyyd.app.fragment;

import android.widget.AbsListView;

import com.elmevia.tyyd.dz.j1bd1.adapters.downloaded.ClassListAdapter;

final class ScrollLoadListener implements AbsListView.OnScrollListener {
    final MyClassFragment fragment;

    ScrollLoadListener(MyClassFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (absListView.getLastVisiblePosition() != absListView.getCount() - 1)
            return;
        String tag = (String) absListView.getTag();
        ClassListAdapter classListAdapter = (ClassListAdapter) fragment.adapterMap.get(tag);
        // This flag stops repeat requests while a page is in flight, and MyClassListCallback
        // clears it when the page arrives. Example: with page 2 loaded, page 3 is requested.
        if (classListAdapter.isLoading())
            return;
        classListAdapter.setLoading(true);
        MyClassFragment.loadPage(fragment, tag, 1 + classListAdapter.getPage());
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
