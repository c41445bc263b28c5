/*
 * Asks the hosting PlayerActivity to switch to its play page when clicked. Under any other
 * activity the click does nothing.
 */
package com.elmevia.tyyd.dz.j1bd1.bookdetail;

import android.view.View;

import com.elmevia.tyyd.app.activities.PlayerActivity;

final class OpenPlayerClickListener implements View.OnClickListener {
	
	final BookDetailView fragment;
	
	OpenPlayerClickListener(BookDetailView fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		if (fragment.getActivity() instanceof PlayerActivity) {
			((PlayerActivity)fragment.getActivity()).switchToPlayPage();
		}
	}
	
}
