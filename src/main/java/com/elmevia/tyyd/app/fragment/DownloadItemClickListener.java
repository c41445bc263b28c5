/*
 * Shows the chapters of a tapped downloaded book through DownloadListAdapter.show, but only when
 * the row holds a BookItem with a book whose id is not empty; any other row is ignored.
 */
package com.elmevia.tyyd.app.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.elmevia.tyyd.dz.j1bd1.adapters.downloaded.BookItem;
import com.elmevia.tyyd.dz.j1bd1.adapters.downloaded.DownloadListAdapter;

/** A tapped downloaded book shows its chapters. */
final class DownloadItemClickListener implements AdapterView.OnItemClickListener {
	final RecentDownloadFragment fragment;

	DownloadItemClickListener(RecentDownloadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// The instanceof test also rejects a null row.
		if (item instanceof BookItem && ((BookItem) item).book != null && !TextUtils.isEmpty(((BookItem) item).book.getId())) {
			DownloadListAdapter.show(fragment.getActivity(), ((BookItem) item).book);
		}
	}
}
