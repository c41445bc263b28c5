/*
 * Draws the ClassDetailItem rows of an EndlessListAdapter with name, announcer, author, cover
 * image and a play button, and holds the last page number and a loading flag for the paging code.
 * It never changes either flag itself, so they mean only what the setters were last given.
 */
package com.elmevia.tyyd.dz.j1bd1.adapters.downloaded;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.ClassDetailItem;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.audiobook.settings.ItemViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

/** The paged book list of one sub-class tab; it remembers the last page loaded and whether one is loading. */
public final class ClassListAdapter extends com.github.ignition.core.adapters.EndlessListAdapter {
	private final LayoutInflater inflater;
	/**
	 * Only stored; nothing in this class moves it on after a page arrives.
	 */
	private int page;
	private boolean loading;

	public ClassListAdapter(Activity activity, ActionSlideExpandableListView listView) {
		super(activity, listView);
		inflater = LayoutInflater.from(activity);
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public boolean isLoading() {
		return loading;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	@Override
	protected View doGetView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		if (convertView == null) {
			// A new row gets an ItemViewHolder as its tag, and recycled rows reuse that holder.
			convertView = inflater.inflate(R.layout.expandable_list_item_4, null);
			holder = new ItemViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		ClassDetailItem item = (ClassDetailItem) getItem(position);
		holder.text1.setText(item.name);
		holder.text2.setText(parent.getContext().getString(R.string.format_announcer_name, item.announcer));
		holder.text3.setText(parent.getContext().getString(R.string.format_author_name, item.author));
		((ImageView) convertView.findViewById(R.id.more_favorite)).setContentDescription(item.id);
		// The play button is bound by book id, so it follows that book rather than the row's
		// position.
		AppUtils.bindPlayButton(item.id, holder.itemPlay);
		ImageLoader.getInstance().displayImage(item.coverUrl, holder.cover);
		return convertView;
	}
}
