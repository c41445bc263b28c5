/*
 * Builds a flat row list for a topic's detail page from three sources: the sub-topics given at
 * construction, the books loaded so far for each sub-topic id, and each sub-topic's total.
 * setChapters appends a page and calls refresh, which rebuilds rows from scratch each time rather
 * than patching them. A row is a TopicItem (a title), a DetailItem (a book) or the sub-topic's id
 * as a String (a "more" row). getItemViewType, isEnabled, getItem and getView all tell these apart
 * by their runtime class.
 */
package com.elmevia.tyyd.dz.j1bd1.adapters.downloaded;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmevia.tyyd.app.activities.TopicDetailsActivity;
import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.DetailItem;
import com.elmevia.tyyd.audiobook.network.TopicDetailsResponse;
import com.elmevia.tyyd.audiobook.network.TopicItem;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.audiobook.settings.ItemViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The sub-topics of a topic, each as a title row, its books loaded so far and, while more remain,
 * a "more" row. getItem gives null for a title, the sub-topic id (a String) for a "more" row and a
 * DetailItem for a book.
 */
public final class TopicDetailsAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	/**
	 * A copy, so clear can empty it without touching response.items.
	 */
	private final ArrayList subTopics;
	/**
	 * Maps a sub-topic id to an ArrayList of its books loaded so far, in load order.
	 */
	private final HashMap books = new HashMap();
	/**
	 * Maps a sub-topic id to the total count carried by its latest page.
	 */
	private final HashMap totals = new HashMap();
	private final ArrayList rows = new ArrayList();

	public TopicDetailsAdapter(TopicDetailsActivity activity, TopicDetailsResponse response) {
		inflater = LayoutInflater.from(activity);
		subTopics = new ArrayList(response.items);
	}

	/** Appends one page of a sub-topic's books; count is the sub-topic's total. */
	public void setChapters(String id, int count, List list) {
		// The first page for an id creates its list and later pages append to it, so loading the
		// same page twice lists its books twice.
		ArrayList loaded = (ArrayList) books.get(id);
		if (loaded == null) {
			loaded = new ArrayList();
			books.put(id, loaded);
		}
		loaded.addAll(list);
		// Each page overwrites the total, so the latest count decides whether the "more" row
		// shows.
		totals.put(id, count);
		refresh();
	}

	/** Rebuilds the rows from the sub-topics and the books loaded so far. */
	public void refresh() {
		rows.clear();
		for (Object o : subTopics) {
			TopicItem topic = (TopicItem) o;
			rows.add(topic);
			ArrayList loaded = (ArrayList) books.get(topic.id);
			// A sub-topic with no page loaded yet shows only its title, with no "more" row.
			if (loaded != null) {
				rows.addAll(loaded);
				Integer total = (Integer) totals.get(topic.id);
				// Example: a total of 25 with 20 loaded adds a "more" row holding the id, and once
				// another page brings the count to 25 the row goes away. Without a known total no
				// "more" row is added.
				if (total != null && loaded.size() < total) {
					rows.add(topic.id);
				}
			}
		}
		notifyDataSetChanged();
	}

	public void clear() {
		subTopics.clear();
		books.clear();
		rows.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		Object row = rows.get(position);
		// A title gives null, and isEnabled already keeps titles from being clicked.
		return row instanceof TopicItem ? null : row;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		Object row = rows.get(position);
		// The three values match getViewTypeCount's 3, so a recycled view always comes from a row
		// of the same kind.
		return row instanceof TopicItem ? 0 : row instanceof String ? 1 : 2;
	}

	@Override
	public boolean isEnabled(int position) {
		return !(rows.get(position) instanceof TopicItem);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object row = rows.get(position);
		if (row instanceof TopicItem) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.category_text, null);
			}
			((TextView) convertView).setText(((TopicItem) row).name);
		} else if (row instanceof String) {
			// The "more" row has no data of its own, so a recycled one is returned unchanged.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_book_detail_more_chapter, parent, false);
				TextView button = (TextView) convertView.findViewById(R.id.button);
				button.setText(R.string.more_product);
				// the row itself takes the tap
				button.setClickable(false);
				button.setFocusable(false);
			}
		} else {
			ItemViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.expandable_list_item_4, null);
				holder = new ItemViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}
			DetailItem book = (DetailItem) row;
			holder.text1.setText(book.name);
			holder.text2.setText(parent.getContext().getString(R.string.format_announcer_name, book.announcer));
			holder.text3.setText(parent.getContext().getString(R.string.format_author_name, book.author));
			((ImageView) convertView.findViewById(R.id.more_favorite)).setContentDescription(book.id);
			AppUtils.bindPlayButton(book.id, holder.itemPlay);
			ImageLoader.getInstance().displayImage(book.cover, holder.cover);
		}
		return convertView;
	}
}
