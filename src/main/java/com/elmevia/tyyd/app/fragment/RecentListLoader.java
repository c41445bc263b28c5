package com.elmevia.tyyd.app.fragment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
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
			if (!shown) {
				listView.setAdapter(this);
				shown = true;
			}
			((ViewFlipper) listView.getEmptyView()).setDisplayedChild(1);
		}
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		view = super.getView(position, view, parent);
		((TextView) view.findViewById(R.id.more_favorite_text)).setText(R.string.delete);
		return view;
	}
}
