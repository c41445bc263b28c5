/*
 * Builds each book row of a tag's list in doGetView. Rows are recycled through an ItemViewHolder
 * stored as the view's tag. Each binding fills the title, announcer and author texts, binds the
 * play button to the item id and loads the cover image.
 */
package com.elmevia.tyyd.app.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.ClassTagItem;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.audiobook.settings.ItemViewHolder;

final class TagItemAdapter extends com.github.ignition.core.adapters.EndlessListAdapter {
    final TagDetailCallback callback;

    TagItemAdapter(TagDetailCallback callback, Activity activity, AbsListView listView) {
        super(activity, listView);
        this.callback = callback;
    }

    @Override
    protected final View doGetView(int paramInt, View convertView, ViewGroup parent) {
        ItemViewHolder itemViewHolder;
        ClassTagItem item;
        if (convertView == null) {
            // This is inflated without a parent, so the layout root's own layout params are not
            // applied. The holder is made once per new view and reused when convertView comes
            // back.
            convertView = LayoutInflater.from(callback.getActivity()).inflate(R.layout.expandable_list_item_4, null);
            itemViewHolder = new ItemViewHolder(convertView);
            convertView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder) convertView.getTag();
        }

        item = (ClassTagItem) getItem(paramInt);
        itemViewHolder.text1.setText(item.name);
        itemViewHolder.text2.setText(parent.getContext().getString(R.string.format_announcer_name, item.announcer));
        itemViewHolder.text3.setText(parent.getContext().getString(R.string.format_author_name, item.author));
        ImageView addButton = (ImageView) convertView.findViewById(R.id.more_favorite);
        // The item id is stored as the favorite button's content description, tying the button to
        // its book.
        addButton.setContentDescription(item.id);

        AppUtils.bindPlayButton(item.id, itemViewHolder.itemPlay);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item.coverUrl, itemViewHolder.cover);
        return convertView;
    }
}
