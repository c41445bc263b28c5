/*
 * Feeds a drop-down with the strings in the public items list, which callers fill directly. Its
 * filter never narrows the list; filtering only refreshes the adapter, or invalidates it when
 * items is empty. Each row is a single TextView that serves as its own tag.
 */
package com.elmevia.tyyd.dz.j1bd1.adapters.downloaded;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.elmevia.tyyd.audiobook.R;

import java.util.ArrayList;
import java.util.List;

public final class DropDownAdapter extends BaseAdapter implements Filterable {
	/**
	 * Public and replaceable; getItem casts entries to String and getView to CharSequence, so
	 * entries must be Strings.
	 */
	public List items = new ArrayList();

	private DropDownFilter filter;

	@Override
	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int i) {
		return items == null ? null : (String) items.get(i);
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TextView item;
		if (convertView == null) {
			item = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.drop_down_list_item, null);
			convertView = item;
			// The row stores itself as its tag, so a recycled view reads back as the same
			// TextView.
			convertView.setTag(item);
		} else {
			item = (TextView) convertView.getTag();
		}

		item.setText((CharSequence) items.get(position));
		return convertView;
	}

	@Override
	public final Filter getFilter() {
		// One filter per adapter, created on first use.
		if (filter == null) {
			filter = new DropDownFilter(this);
		}
		return filter;
	}

}
