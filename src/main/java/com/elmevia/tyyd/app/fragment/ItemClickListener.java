/*
 * Opens the player at position 0 for the book of a tapped listening record; rows that are not a
 * ListenRecord, null rows included, and records with an empty book id are ignored.
 */
package com.elmevia.tyyd.app.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.elmevia.tyyd.app.activities.PlayerActivity;
import com.elmevia.tyyd.dz.j1bd1.play.data.ListenRecord;

/** Opens the book of a tapped listening record. */
final class ItemClickListener implements AdapterView.OnItemClickListener {
	final RecentListenToFragment fragment;

	ItemClickListener(RecentListenToFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// The id check keeps the player from starting without a book.
		if (item instanceof ListenRecord && !TextUtils.isEmpty(((ListenRecord) item).bookId)) {
			PlayerActivity.start(fragment.getActivity(), ((ListenRecord) item).bookId, 0);
		}
	}
}
