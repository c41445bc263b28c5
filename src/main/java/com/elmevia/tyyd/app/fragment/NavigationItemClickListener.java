/*
 * Turns a tap on a navigation list row into NavigationBarFragment.navigateTo, passing the row
 * position, its adapter item and the label text shown in the row.
 */
package com.elmevia.tyyd.app.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elmevia.tyyd.audiobook.R;

final class NavigationItemClickListener implements AdapterView.OnItemClickListener {
	final NavigationBarFragment fragment;

	NavigationItemClickListener(NavigationBarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps on the footer "more" view are ignored.
		if (view != fragment.bottomMoreView) {
			TextView text = (TextView) view.findViewById(R.id.listitem_text);
			// Rows without a listitem_text view do nothing, because there is no label to pass on.
			if (text != null) {
				NavigationBarFragment.navigateTo(fragment, position, parent.getItemAtPosition(position), text.getText().toString());
			}

		}
	}
}
