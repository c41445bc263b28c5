/*
 * Passes a row-button tap on the listening history to RecentListenToFragment.onItemAction with the
 * button's id, the row's record and the tapped view; a row that is not a ListenRecord is passed as
 * null, and the fragment decides what to do.
 */
package com.elmevia.tyyd.app.fragment;

import android.view.View;
import android.widget.ListView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.j1bd1.play.data.ListenRecord;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView.OnActionClickListener;

/** A row button of the listening history: the action for that row's record. */
final class ItemImageClickListener implements OnActionClickListener {
	final RecentListenToFragment fragment;

	ItemImageClickListener(RecentListenToFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view, int position) {
		Object item = ((ListView) fragment.findView(R.id.listview)).getItemAtPosition(position);
		RecentListenToFragment.onItemAction(fragment, view.getId(), item instanceof ListenRecord ? (ListenRecord) item : null, view);
	}
}
