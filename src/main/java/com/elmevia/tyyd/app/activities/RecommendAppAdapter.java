/*
 * Adapts a list of RecommendApp objects for the recommended-apps ListView. setApps swaps in the
 * whole list from the callback and redraws. getView recycles rows through an ItemViewHolder kept
 * in each view's tag and loads the icon asynchronously by URL.
 */
package com.elmevia.tyyd.app.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.RecommendApp;
import com.elmevia.tyyd.audiobook.settings.ItemViewHolder;

import java.util.ArrayList;

/** Rows of RecommendAppActivity: icon, name and brief. */
final class RecommendAppAdapter extends BaseAdapter {
    final RecommendAppActivity activity;
    /**
     * Starts empty, so getCount is 0 and the empty view shows until setApps runs; holds
     * RecommendApp items unchecked.
     */
    private ArrayList apps = new ArrayList();

    RecommendAppAdapter(RecommendAppActivity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the given list by reference rather than copying it; notifyDataSetChanged makes the
     * ListView re-query count and rows.
     */
    final void setApps(ArrayList apps) {
        this.apps = apps;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, because the items carry no stable id.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ItemViewHolder holder;
        // A recycled row already carries its holder in the tag, so findViewById runs only once per
        // inflated row.
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.list_item_recommend_app, parent, false);
            holder = new ItemViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }
        RecommendApp app = (RecommendApp) apps.get(position);
        holder.text1.setText(app.name);
        holder.text2.setText(app.brief);
        // Universal Image Loader fetches the icon by URL into the cover view, replacing any image
        // left from a recycled row.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(app.iconUrl, holder.cover);
        return view;
    }
}
