/*
 * Routes a row-button tap on the downloads list. The tapped row is looked up in the fragment's
 * list view, and a missing book or the delete button leads to the fragment's delete confirmation.
 * Otherwise a Book built from the row's id, name and cover is played, sent to download selection,
 * opened in the player or shared, depending on the button's id.
 */
package com.elmevia.tyyd.app.fragment;

import android.view.View;
import android.widget.ListView;

import com.elmevia.tyyd.app.activities.DownloadSelectionActivity;
import com.elmevia.tyyd.app.activities.PlayerActivity;
import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.j1bd1.adapters.downloaded.BookItem;
import com.elmevia.tyyd.dz.j1bd1.play.data.Book;
import com.elmevia.tyyd.dz.j1bd1.widgets.MiniPlayerParentLayout;
import com.elmevia.tyyd.play.PlaybackManager;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView.OnActionClickListener;

/** A row button of a downloaded book, as on the history page; the delete icon asks first. */
final class DownloadActionListener implements OnActionClickListener {
	final RecentDownloadFragment fragment;

	DownloadActionListener(RecentDownloadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view, int position) {
		Object row = ((ListView) fragment.findView(R.id.listview)).getItemAtPosition(position);
		BookItem item = row instanceof BookItem ? (BookItem) row : null;
		// The delete button is checked before a Book is built, so it reaches confirmDelete even
		// when the row has a valid book.
		if (item == null || item.book == null || view.getId() == R.id.more_favorite) {
			RecentDownloadFragment.confirmDelete(fragment, item); // an error toast without a book
			return;
		}
		Book book = new Book(item.book.getId());
		book.name = item.book.getName();
		book.coverUrl = item.book.getCoverUrl();
		switch (view.getId()) {
			case R.id.item_image: {
				// Playback starts only when a mini-player parent encloses the view; without one
				// the tap does nothing at all.
				MiniPlayerParentLayout layout = MiniPlayerParentLayout.findParent(view);
				if (layout != null) {
					layout.playAddAnimation(book.getCoverUrl(), view);
					PlaybackManager.play(fragment.getActivity(), book);
				}
				break;
			}
			case R.id.more_download:
				// Download selection gets a fresh Book holding only the id.
				DownloadSelectionActivity.start(fragment.getActivity(), new Book(book.getId()));
				break;
			case R.id.more_detail:
				PlayerActivity.start(fragment.getActivity(), book.getId(), 0);
				break;
			case R.id.more_share:
				fragment.shareHelper.onShare(book.getId(), book.getName());
				break;
			default:
				break;
		}
	}
}
