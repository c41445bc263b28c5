/*
 * Renders the rows of an endless, paged list of BookItem objects whose items come from the
 * EndlessListAdapter base class through getItem. doGetView inflates a row only when none is
 * recycled and stores its ItemViewHolder in the view's tag. On reuse it takes the holder back from
 * the tag, so the child views are looked up only at inflation.
 */
package com.elmevia.tyyd.dz.j1bd1.adapters.downloaded;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.BookItem;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.audiobook.settings.ItemViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

/** The paged list of an author's or announcer's books. */
public final class ProductListAdapter extends com.github.ignition.core.adapters.EndlessListAdapter {
	private final LayoutInflater inflater;

	public ProductListAdapter(Activity activity, ActionSlideExpandableListView listView) {
		super(activity, listView);
		inflater = LayoutInflater.from(activity);
	}

	@Override
	protected View doGetView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.expandable_list_item_4, null);
			holder = new ItemViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		// The cast assumes every item the base class holds is a BookItem; any other type throws
		// ClassCastException.
		BookItem item = (BookItem) getItem(position);
		holder.text1.setText(item.bookName);
		holder.text2.setText(parent.getContext().getString(R.string.format_announcer_name, item.announcer));
		holder.text3.setText(parent.getContext().getString(R.string.format_author_name, item.author));
		((ImageView) convertView.findViewById(R.id.more_favorite)).setContentDescription(item.bookId);
		// The button is bound again on every call, so a recycled row never stays tied to the book
		// it showed before.
		AppUtils.bindPlayButton(item.bookId, holder.itemPlay);
		ImageLoader.getInstance().displayImage(item.coverUrl, holder.cover);
		return convertView;
	}
}
