/*
 * Switches the BookDetailView to its first tab, index 0, when the bound view is clicked.
 */
package com.elmevia.tyyd.dz.j1bd1.bookdetail;

import android.view.View;

final class FirstTabClickListener implements View.OnClickListener {
	
	final BookDetailView fragment;
	
	FirstTabClickListener(BookDetailView fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		fragment.switchTab(0);
	}
	
}
