/*
 * Switches the BookDetailView to its second tab, index 1, when the bound view is clicked.
 */
package com.elmevia.tyyd.dz.j1bd1.bookdetail;

import android.view.View;

final class SecondTabClickListener implements View.OnClickListener {
	
	final BookDetailView fragment;
	
	SecondTabClickListener(BookDetailView fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		fragment.switchTab(1);
	}
	
}
