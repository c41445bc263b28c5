/*
 * Opens the series book list using the title and id of the fragment's book. Nothing happens when
 * there is no book or its series title is empty.
 */
package com.elmevia.tyyd.dz.j1bd1.bookdetail;

import android.text.TextUtils;
import android.view.View;

import com.elmevia.tyyd.app.activities.SeriesBookListActivity;

final class SeriesClickListener implements View.OnClickListener {
	
	final BookDetailView fragment;
	
	SeriesClickListener(BookDetailView fragment) {
		this.fragment = fragment;
	} 
	
	@Override
	public final void onClick(View v) {
		if (fragment.book != null && !TextUtils.isEmpty(fragment.book.seriesTitle)) {
			SeriesBookListActivity.start(fragment.getActivity(), fragment.book.seriesTitle, fragment.book.seriesId);
		}
	}
	
}
