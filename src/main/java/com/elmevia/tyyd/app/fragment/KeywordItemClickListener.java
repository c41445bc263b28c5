/*
 * Turns a tap on a suggested keyword into a search for it, then puts the keyword into the search
 * box with the cursor at its end.
 */
package com.elmevia.tyyd.app.fragment;

import android.view.View;
import android.widget.AdapterView;

/** Searches for a tapped suggested keyword. */
final class KeywordItemClickListener implements AdapterView.OnItemClickListener {
	final SearchFragment fragment;

	KeywordItemClickListener(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object keyword = parent.getItemAtPosition(position);
		// A row whose item is not a String is ignored.
		if (keyword instanceof String) {
			SearchFragment.startSearch(fragment, (String) keyword);
			fragment.searchEdit.setText((String) keyword);
			fragment.searchEdit.setSelection(((String) keyword).length());
		}
	}
}
