/*
 * Endless list adapter for series books, built by SeriesBookListCallback. Each row reuses a
 * recycled view and its ItemViewHolder, then fills name, announcer and author text, binds the play
 * button to the book id, stores that id on the more button and loads the cover through
 * ImageLoader.
 */
package com.elmevia.tyyd.app.activities;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.SeriesBookItem;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.audiobook.settings.ItemViewHolder;
import com.github.ignition.core.adapters.EndlessListAdapter;

final class SeriesBookListAdapter extends EndlessListAdapter {

    /**
     * Supplies the activity whose layout inflater builds new rows.
     */
    final SeriesBookListCallback callback;

    SeriesBookListAdapter(SeriesBookListCallback callback, Activity context, AbsListView listView) {
        super(context, listView);
        this.callback = callback;
    }

    @Override
    protected final View doGetView(final int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // A new row is inflated only when none is recycled; the holder is stored as the view tag
        // so later calls skip the lookups.
        if (null == convertView) {
            convertView = callback.activity.getLayoutInflater().inflate(R.layout.expandable_list_item_4, null);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        SeriesBookItem item = (SeriesBookItem) getItem(position);

        AppUtils.bindPlayButton(item.id, holder.itemPlay);

        holder.text1.setText(item.name);

        holder.text2.setText(parent.getContext().getString(R.string.format_announcer_name, item.announcer));

        holder.text3.setText(parent.getContext().getString(R.string.format_author_name, item.author));

        ImageView moreImageView = (ImageView) convertView.findViewById(R.id.more_favorite);
        // The book id is kept on the more button's content description, where code holding only
        // that view can read it.
        moreImageView.setContentDescription(item.id);

        ImageLoader.getInstance().displayImage(item.coverUrl, holder.cover);
        return convertView;
    }
}
