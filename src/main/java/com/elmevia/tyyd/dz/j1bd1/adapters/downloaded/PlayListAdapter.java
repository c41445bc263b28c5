/*
 * Fills a list where position 0 is a fixed title row and each later position shows one SeriesBook.
 * registerListener adds this adapter's PlayListener to the PlaybackManager singleton, so each
 * playback update re-binds every row, play buttons included. unregisterListener removes the same
 * listener to stop those updates. Books are only appended, through addBooks, which notifies the
 * view.
 */
package com.elmevia.tyyd.dz.j1bd1.adapters.downloaded;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.SeriesBook;
import com.elmevia.tyyd.play.PlaybackListener;
import com.elmevia.tyyd.play.PlaybackManager;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.audiobook.settings.ItemViewHolder;

import java.util.ArrayList;

/**
 * 系列作品列表的适配器，第一行为标题
 */
public final class PlayListAdapter extends BaseAdapter {
	private ArrayList books;
	/**
	 * Both registerListener and unregisterListener use this field, so replacing it between the two
	 * calls would leave the first listener registered.
	 */
	public PlaybackListener playListener;
	
	public PlayListAdapter() {
		books = new ArrayList();
		playListener = new PlayListener(this);
	}

	public final void registerListener() {
		PlaybackManager.getInstance().addListener(this.playListener);
	}

	public final void unregisterListener() {
		PlaybackManager.getInstance().removeListener(this.playListener);
	}

	public final void addBooks(ArrayList list) {
		this.books.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		// The title is counted only when there is at least one book, so an empty series shows
		// nothing; 3 books give a count of 4.
		return this.books.size() > 0 ? this.books.size() + 1 : 0;
	}

	@Override
	public final Object getItem(int position) {
		Object object = null;
		// Positions 1 to size map to index position - 1, e.g. position 3 gives books.get(2); the
		// title at 0 and any position past the end return null.
		if (position > 0 && position <= this.books.size())
			object = this.books.get(position - 1);
		return object;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final int getItemViewType(int position) {
		int viewType = 0;
		// Uses the same range check as getItem: book rows are type 1, while the title and any
		// position out of range are type 0.
		if (position > 0 && position <= this.books.size())
			viewType = 1;
		return viewType;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	@Override
	public final boolean isEnabled(int position) {
		// The title row cannot be clicked or selected.
		if (getItemViewType(position) == 0) {
			return false;
		} else {
			return super.isEnabled(position);
		}
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		if (viewType == 0) {
			View view;
			if (convertView == null) {
				view = inflater.inflate(R.layout.category_text, null);
				convertView = view;
			} else {
				view = convertView;
			}
			TextView seriesTitle = (TextView) view;
			// The title text is fixed, so a reused view is just reset to the same string.
			seriesTitle.setText(R.string.series_product);
		} else if (viewType == 1) {
			ItemViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.expandable_list_item_4, null);
				holder = new ItemViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}
			// 设置数据
			SeriesBook book = (SeriesBook) getItem(position);
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(book.coverUrl, holder.cover);
			AppUtils.bindPlayButton(book.id, holder.itemPlay);
			// Books of type 2 show their alternateName when it is present; other books, and type 2
			// without one, show name.
			if (book.type == 2 && !TextUtils.isEmpty(book.alternateName))
				holder.text1.setText(book.alternateName);
			else {
				holder.text1.setText(book.name);
			}
			holder.text2.setText(parent.getContext().getString(R.string.format_announcer_name, book.announcer));
			holder.text3.setText(parent.getContext().getString(R.string.format_author_name, book.author));
			ImageView imgView = (ImageView) convertView.findViewById(R.id.more_favorite);
			// The book id is carried on the more_favorite image as its content description.
			imgView.setContentDescription(book.id);
		}
		return convertView;
	}
}
