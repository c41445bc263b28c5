/*
 * Builds the rows of the favourites list on top of an endless list adapter: each row shows the
 * item's name, its cover loaded through the Universal Image Loader, and a play button bound to the
 * item's id.
 */
package com.elmevia.tyyd.app.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.FavoriteItem;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.audiobook.settings.ItemViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

/** The favourite rows: cover, name and play state. */
final class FavoriteAdapter extends com.github.ignition.core.adapters.EndlessListAdapter {
	final RecentCollectionFragment fragment;
	private final LayoutInflater inflater;

	FavoriteAdapter(RecentCollectionFragment fragment, Activity activity, ActionSlideExpandableListView listView) {
		super(activity, listView);
		this.fragment = fragment;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	protected final View doGetView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		// A row is inflated only when there is no recycled view; its holder is stored as the tag,
		// and the favourite button's label is set to delete once, since recycled rows keep it.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.expandable_list_item_4, null);
			holder = new ItemViewHolder(convertView);
			((TextView) convertView.findViewById(R.id.more_favorite_text)).setText(R.string.delete);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		FavoriteItem item = (FavoriteItem) getItem(position);
		holder.text1.setText(item.name);
		((ImageView) convertView.findViewById(R.id.more_favorite)).setContentDescription(item.id);
		AppUtils.bindPlayButton(item.id, holder.itemPlay);
		ImageLoader.getInstance().displayImage(item.coverUrl, holder.cover);
		return convertView;
	}
}
