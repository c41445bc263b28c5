/*
 * Asks the hosting PlayerActivity to show its share dialog when clicked. Under any other activity
 * nothing happens.
 */
package com.elmevia.tyyd.dz.j1bd1.bookdetail;

import android.view.View;

import com.elmevia.tyyd.app.activities.PlayerActivity;

final class ShareClickListener implements View.OnClickListener {
	
	final BookDetailView fragment;
	
	ShareClickListener(BookDetailView fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		if (fragment.getActivity() instanceof PlayerActivity) {
			((PlayerActivity)fragment.getActivity()).showShareDialog();
		}
	}
	
}
