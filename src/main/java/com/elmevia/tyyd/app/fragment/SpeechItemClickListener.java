/*
 * Turns a tap on a voice recognition result into a search. The result dialog closes, the search
 * starts, and the text goes into the search box with the cursor at its end.
 */
package com.elmevia.tyyd.app.fragment;

import android.view.View;
import android.widget.AdapterView;

/** Searches for the phrase picked from the voice recognition results. */
final class SpeechItemClickListener implements AdapterView.OnItemClickListener {
	final SearchFragment fragment;

	SpeechItemClickListener(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast assumes every row of this list holds a String.
		String text = (String) parent.getItemAtPosition(position);
		fragment.resultDialog.dismiss();
		SearchFragment.startSearch(fragment, text);
		fragment.searchEdit.setText(text);
		fragment.searchEdit.setSelection(text.length());
	}
}
