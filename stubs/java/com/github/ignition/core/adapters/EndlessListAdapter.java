// Stand-in for ignition-core's EndlessListAdapter (com.github.ignition.core.adapters, not served), with
// the members the app calls: a paged list adapter holding its items, with a loading row after the last
// item while the next page loads.
package com.github.ignition.core.adapters;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public abstract class EndlessListAdapter extends BaseAdapter {
    private final ArrayList items = new ArrayList();
    private Activity activity;
    private boolean loading;
    private View loadingRow;

    public EndlessListAdapter(Activity activity, AbsListView listView) {
        this.activity = activity;
    }

    /** The view of data row position. */
    protected abstract View doGetView(int position, View convertView, ViewGroup parent);

    /** Set-up before first use: no items, the loading row shown while the first pages come in. */
    public void startLoading() {
        items.clear();
        loading = true;
        notifyDataSetChanged();
    }

    /** Release: drops the items and the activity the adapter was made for. */
    public void release() {
        items.clear();
        loading = false;
        loadingRow = null;
        activity = null;
        notifyDataSetChanged();
    }

    /** Appends a page of items. */
    public void addItems(List page) {
        items.addAll(page);
        notifyDataSetChanged();
    }

    /** Shows or hides the loading row. */
    public void showFooter(boolean isLoading) {
        loading = isLoading;
        notifyDataSetChanged();
    }

    /** The live list of items. */
    public ArrayList getData() {
        return items;
    }

    /** Empties the list. */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    private boolean isLoadingRow(int position) {
        return loading && position == items.size();
    }

    @Override
    public int getCount() {
        return items.size() + (loading ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return isLoadingRow(position) ? IGNORE_ITEM_VIEW_TYPE : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return !loading;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isLoadingRow(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!isLoadingRow(position)) {
            return doGetView(position, convertView, parent);
        }
        if (loadingRow == null) {
            android.content.Context context = activity != null ? activity : parent.getContext();
            FrameLayout row = new FrameLayout(context);
            int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            ProgressBar bar = new ProgressBar(context);
            bar.setIndeterminate(true);
            row.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            loadingRow = row;
        }
        return loadingRow;
    }
}
