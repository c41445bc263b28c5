/*
 * Opens the player activity for the book behind a tapped search result row.
 */
package com.elmevia.tyyd.app.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.elmevia.tyyd.app.activities.PlayerActivity;
import com.elmevia.tyyd.audiobook.network.ClassTagItem;

/** Opens the book of a tapped search result. */
final class SearchListItemClickListener implements AdapterView.OnItemClickListener {
	final SearchFragment fragment;

	SearchListItemClickListener(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// A row whose item is not a ClassTagItem, or whose id is null or empty, is ignored, so the
		// player never starts without a book id.
		if (item instanceof ClassTagItem && !TextUtils.isEmpty(((ClassTagItem) item).id)) {
			PlayerActivity.start(fragment.getActivity(), ((ClassTagItem) item).id, 0);
		}
	}
}
