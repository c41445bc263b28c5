/*
 * Click listener shared by every tag view; it reads the BookTag stored in the clicked view's tag
 * and passes it to the adapter's onTagClick.
 */
package com.elmevia.tyyd.dz.j1bd1.adapters.downloaded;

import android.view.View;

import com.elmevia.tyyd.audiobook.network.BookTag;

final class TagClickListener implements View.OnClickListener {
	final BookListAdapter adapter;

	TagClickListener(BookListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		this.adapter.onTagClick((BookTag) view.getTag());
	}
}
