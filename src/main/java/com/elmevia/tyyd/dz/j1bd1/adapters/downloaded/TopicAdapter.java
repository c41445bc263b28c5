/*
 * Shows topics in a list that only grows. addItems appends a page of TopicItem objects and
 * redraws, and nothing here removes them. Each getView call reuses a recycled row when one is
 * passed in, then looks up and sets the cover, name and brief views.
 */
package com.elmevia.tyyd.dz.j1bd1.adapters.downloaded;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.TopicItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** Topic rows: cover, name and brief, in the feature-pack row layout. */
public final class TopicAdapter extends BaseAdapter {
	/**
	 * TopicItem objects in arrival order; a position indexes straight into this list.
	 */
	private final ArrayList topics = new ArrayList();

	public void addItems(List list) {
		topics.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return topics.size();
	}

	@Override
	public Object getItem(int position) {
		return topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, and because items are only appended, a row keeps the same id
		// after later pages arrive.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_features, parent, false);
		}
		TopicItem topic = (TopicItem) topics.get(position);
		ImageLoader.getInstance().displayImage(topic.cover, (ImageView) convertView.findViewById(R.id.item_image));
		((TextView) convertView.findViewById(R.id.book_name)).setText(topic.name);
		((TextView) convertView.findViewById(R.id.book_brief)).setText(topic.brief);
		return convertView;
	}
}
