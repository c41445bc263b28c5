/*
 * Filter for DropDownAdapter that ignores the typed constraint and always reports the adapter's
 * whole list.
 */
package com.elmevia.tyyd.dz.j1bd1.adapters.downloaded;

import android.widget.Filter;

import java.util.ArrayList;

final class DropDownFilter extends Filter {
	final DropDownAdapter adapter;

	DropDownFilter(DropDownAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected final FilterResults performFiltering(CharSequence constraint) {
		FilterResults r = new FilterResults();
		// A null list is replaced with an empty one on the adapter itself, so later getCount calls
		// see zero.
		if (adapter.items == null)
			adapter.items = new ArrayList();
		r.values = adapter.items;
		r.count = adapter.items.size();
		return r;
	}

	@Override
	protected final void publishResults(CharSequence constraint, FilterResults results) {
		// An empty result invalidates the adapter instead of only refreshing it.
		if (results.count > 0) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetInvalidated();
		}

	}

}
