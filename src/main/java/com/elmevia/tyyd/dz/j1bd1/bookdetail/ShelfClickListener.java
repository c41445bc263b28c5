/*
 * Shows the toggled like state right away, before the collect request for the fragment's bookId is
 * launched.
 */
package com.elmevia.tyyd.dz.j1bd1.bookdetail;

import android.view.View;

import com.elmevia.tyyd.audiobook.network.RequestLauncher;

final class ShelfClickListener implements View.OnClickListener {
	
	final BookDetailView fragment;
	
	ShelfClickListener(BookDetailView fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		fragment.showToggledLikeState();
		RequestLauncher.collectBook(fragment.getActivity(), fragment.bookId);
	}
	
}
