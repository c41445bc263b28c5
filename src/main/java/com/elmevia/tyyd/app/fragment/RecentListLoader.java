/*
 * Loads the listening history and, when the history page has a view, puts itself into that page's
 * list and flips the list's empty view to its second child.
 */
package com.elmevia.tyyd.app.fragment;

import android.app.Activity;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.j1bd1.adapters.downloaded.ListLoader;

/** The listening history of the history page; once loaded it shows in the page's list. */
final class RecentListLoader extends ListLoader {
	final RecentListenToFragment fragment;
	private boolean shown;

	RecentListLoader(RecentListenToFragment fragment, Activity activity) {
		super(activity);
		this.fragment = fragment;
	}

	@Override
	public final void load() {
		super.load();
		if (fragment.getView() != null) {
			ListView listView = (ListView) fragment.findView(R.id.listview);
			// The adapter is set only on the first load that finds a view, and later loads leave
			// it in place.
			if (!shown) {
				listView.setAdapter(this);
				shown = true;
			}
			((ViewFlipper) listView.getEmptyView()).setDisplayedChild(1);
		}
	}
}
