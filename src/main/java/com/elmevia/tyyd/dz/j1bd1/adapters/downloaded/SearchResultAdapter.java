/*
 * Renders the search results, an endless, paged list of ClassTagItem rows, and reuses the
 * ItemViewHolder stored in each view's tag. The adapter never changes the loading flag itself;
 * setLoading and isLoading only store and read it for the code that fetches pages.
 */
package com.elmevia.tyyd.dz.j1bd1.adapters.downloaded;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.ClassTagItem;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.audiobook.settings.ItemViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

/** The paged list of search results; it remembers whether the next page is loading. */
public final class SearchResultAdapter extends com.github.ignition.core.adapters.EndlessListAdapter {
	private final LayoutInflater inflater;
	/**
	 * False until setLoading(true) is called, and nothing in this class resets it.
	 */
	private boolean loading;

	public SearchResultAdapter(Activity activity, AbsListView listView) {
		super(activity, listView);
		inflater = LayoutInflater.from(activity);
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
			convertView = inflater.inflate(R.layout.list_item_book, null);
			holder = new ItemViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		// Every item must be a ClassTagItem, or the cast fails.
		ClassTagItem item = (ClassTagItem) getItem(position);
		holder.text1.setText(item.name);
		holder.text2.setText(parent.getContext().getString(R.string.format_announcer_name, item.announcer));
		holder.text3.setText(parent.getContext().getString(R.string.format_author_name, item.author));
		// The button is bound again on every call, so a recycled row's button stays tied to this
		// row's id.
		AppUtils.bindPlayButton(item.id, holder.itemPlay);
		ImageLoader.getInstance().displayImage(item.coverUrl, holder.cover);
		return convertView;
	}
}
