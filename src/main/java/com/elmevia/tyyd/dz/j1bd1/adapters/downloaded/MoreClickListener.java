/*
 * Click listener shared by every more button; it reads the ClassEntry stored in the clicked view's
 * tag and passes it to the adapter's onMoreClick.
 */
package com.elmevia.tyyd.dz.j1bd1.adapters.downloaded;

import android.view.View;

import com.elmevia.tyyd.audiobook.network.ClassEntry;

final class MoreClickListener implements View.OnClickListener {
	final BookListAdapter adapter;

	MoreClickListener(BookListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		this.adapter.onMoreClick((ClassEntry) view.getTag());
	}
}
