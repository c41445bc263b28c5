/*
 * Opens the more audio list for the fragment's bookId when clicked. It does nothing while that id
 * is null or empty.
 */
package com.elmevia.tyyd.dz.j1bd1.bookdetail;

import android.text.TextUtils;
import android.view.View;

import com.elmevia.tyyd.app.activities.MoreAudioListActivity;

final class MoreAudioClickListener implements View.OnClickListener {
	
	final BookDetailView fragment;
	
	MoreAudioClickListener(BookDetailView fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		if (!TextUtils.isEmpty(fragment.bookId)) {
			MoreAudioListActivity.start(fragment.getActivity(), fragment.bookId);
		}
	}
	
}
