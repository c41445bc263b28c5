/*
 * Turns a long press on a BookItem row into the fragment's delete confirmation and consumes the
 * press; any other row returns false, reporting the press as not handled.
 */
package com.elmevia.tyyd.app.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.elmevia.tyyd.dz.j1bd1.adapters.downloaded.BookItem;

/** A long press on a downloaded book asks whether to delete its downloads. */
final class DownloadItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final RecentDownloadFragment fragment;

	DownloadItemLongClickListener(RecentDownloadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (!(item instanceof BookItem)) {
			return false;
		}
		RecentDownloadFragment.confirmDelete(fragment, (BookItem) item);
		return true;
	}
}
