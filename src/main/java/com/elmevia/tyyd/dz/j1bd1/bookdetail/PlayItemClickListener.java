/*
 * Opens the player for a tapped related book row. Only RelatedBookItem rows of type 3 or 4 with a
 * non-empty bookId react; any other row or type does nothing.
 */
package com.elmevia.tyyd.dz.j1bd1.bookdetail;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.elmevia.tyyd.app.activities.PlayerActivity;
import com.elmevia.tyyd.dz.j1bd1.adapters.downloaded.RelatedBookItem;

final class PlayItemClickListener implements AdapterView.OnItemClickListener {
	
	final BookDetailView fragment;
	
	PlayItemClickListener(BookDetailView fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		Object obj = parent.getItemAtPosition(position);
		if (obj instanceof RelatedBookItem) {
			RelatedBookItem item = (RelatedBookItem)obj;
			if (item.type == 3
					|| item.type == 4) {
				if (!TextUtils.isEmpty(item.bookId)) {
					PlayerActivity.start(fragment.getActivity(), item.bookId, 0);
				}
			}
		}
	}
	
}
