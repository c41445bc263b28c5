/*
 * Treats a long press on a listening record as a tap on its more_favorite button, which
 * RecentListenToFragment.onItemAction handles; the press is consumed only for ListenRecord rows,
 * and any other row returns false.
 */
package com.elmevia.tyyd.app.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.j1bd1.play.data.ListenRecord;

/** A long press on a listening record asks whether to delete it. */
final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final RecentListenToFragment fragment;

	ItemLongClickListener(RecentListenToFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (!(item instanceof ListenRecord)) {
			return false;
		}
		RecentListenToFragment.onItemAction(fragment, R.id.more_favorite, (ListenRecord) item, view);
		return true;
	}
}
