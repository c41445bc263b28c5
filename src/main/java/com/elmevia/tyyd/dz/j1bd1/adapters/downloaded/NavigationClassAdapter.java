/*
 * Backs a list of ClassItem rows. setData replaces the whole list, clear empties it and
 * setSelectedIndex moves the highlight, and each of the three calls notifyDataSetChanged so the
 * list redraws. getView reuses a recycled row when it gets one. Every call rewrites the text, the
 * image and the label's visibility, so a reused row never keeps another row's highlight.
 */
package com.elmevia.tyyd.dz.j1bd1.adapters.downloaded;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.ClassItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** The class rows of the navigation menu; the selected row shows its label mark. */
public final class NavigationClassAdapter extends BaseAdapter {
	private final ArrayList items = new ArrayList();
	/**
	 * -1 matches no position, so no row shows the label until an index is set.
	 */
	private int selectedIndex = -1;

	public void setData(List list) {
		items.clear();
		// A null list leaves the adapter empty instead of failing.
		if (list != null) {
			items.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	/** -1 selects no row. */
	public void setSelectedIndex(int index) {
		selectedIndex = index;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.navi_list_item, parent, false);
		}
		ClassItem item = (ClassItem) items.get(position);
		((TextView) convertView.findViewById(R.id.listitem_text)).setText(item.name);
		ImageLoader.getInstance().displayImage(item.coverUrl, (ImageView) convertView.findViewById(R.id.listitem_image));
		// INVISIBLE keeps the label's space in the layout, so selected and unselected rows line up
		// the same way.
		convertView.findViewById(R.id.label).setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
