/*
 * Shows a grid of ClassItem entries, each drawn as a cover, name, check mark and mask according to
 * its selected flag. setItems swaps in the list without notifying, so the caller triggers the
 * redraw. A null list gives an empty grid.
 */
package com.elmevia.tyyd.dz.j1bd1.adapters.downloaded;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.ClassItem;

import java.util.List;

public final class ChoiceGridAdapter extends BaseAdapter {
	private Canvas canvas = new Canvas();
	private List items;
	private DisplayImageOptions displayOptions;

	public ChoiceGridAdapter() {
		// Covers show a stub drawable while loading and are cached in memory and on disk.
		displayOptions = new Builder().showStubImage(R.drawable.icon_default_feature).cacheOnDisc().cacheInMemory().build();
	}

	public final void setItems(List items) {
		// No notification is sent here; the grid changes only when the caller notifies the
		// adapter.
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		// With a null list this returns null, and getView then binds nothing.
		return items == null ? null : items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ChoiceItemHolder choice;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_view_item_choice, parent, false);
			choice = new ChoiceItemHolder(this, convertView);
			// The check drawable is set once per new cell; each bind only changes its visibility.
			choice.check.setImageResource(R.drawable.icon_big_checked);
			convertView.setTag(choice);
		} else {
			choice = (ChoiceItemHolder) convertView.getTag();
		}
		Object item = getItem(position);
		if (item instanceof ClassItem) {
			ClassItem classItem = (ClassItem) item;
			if (classItem.selected)
				choice.check.setVisibility(View.VISIBLE);
			else {
				choice.check.setVisibility(View.GONE);
			}
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(classItem.coverUrl, choice.cover, displayOptions);
			choice.label.setText(classItem.name);
			// A selected cell shows the check, hides the mask and uses black text; an unselected
			// cell hides the check, shows the mask and uses gray text.
			choice.mask.setVisibility(classItem.selected ? View.INVISIBLE : View.VISIBLE);
			choice.label.setTextColor(classItem.selected ? parent.getResources().getColor(R.color.text_color_black) : parent.getResources().getColor(R.color.text_color_gray));
		}
		return convertView;
	}

}
