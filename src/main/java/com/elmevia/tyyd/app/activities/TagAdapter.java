/*
 * Endless list adapter for tag detail books, built by TagCallback: each row reuses a recycled view
 * with its ItemViewHolder, fills name, announcer and author text, binds the play button to the
 * book id and loads the cover through ImageLoader.
 */
package com.elmevia.tyyd.app.activities;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.ClassTagItem;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.audiobook.settings.ItemViewHolder;
import com.github.ignition.core.adapters.EndlessListAdapter;

final class TagAdapter extends EndlessListAdapter {

    /**
     * Gives access to the activity whose layout inflater builds new rows.
     */
    final TagCallback callback;

    TagAdapter(TagCallback callback, Activity context, AbsListView listView) {
        super(context, listView);
        this.callback = callback;
    }

    @Override
    protected final View doGetView(final int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // Rows are inflated only when no recycled view is offered; the holder kept as the view tag
        // saves repeated lookups on reuse.
        if (null == convertView) {
            convertView = callback.activity.getLayoutInflater().inflate(R.layout.list_item_book, null);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        ClassTagItem item = (ClassTagItem) getItem(position);

        holder.text1.setText(item.name);

        holder.text2.setText(parent.getContext().getString(R.string.format_announcer_name, item.announcer));

        holder.text3.setText(parent.getContext().getString(R.string.format_author_name, item.author));

        AppUtils.bindPlayButton(item.id, holder.itemPlay);

        ImageLoader.getInstance().displayImage(item.coverUrl, holder.cover);
        return convertView;
    }
}
