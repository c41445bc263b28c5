/*
 * Holds one pending favourite delete, the row position and the item, so that running it later,
 * when the dialog is confirmed, passes both to RecentCollectionFragment.deleteFavorite.
 */
package com.elmevia.tyyd.app.fragment;

import com.elmevia.tyyd.audiobook.network.FavoriteItem;

/** The delete the dialog asks about: one favourite at one row. */
final class DeleteFavoriteListener implements Runnable {
	final RecentCollectionFragment fragment;
	private final int position;
	private final FavoriteItem item;

	DeleteFavoriteListener(RecentCollectionFragment fragment, int position, FavoriteItem item) {
		this.fragment = fragment;
		this.position = position;
		this.item = item;
	}

	@Override
	public final void run() {
		RecentCollectionFragment.deleteFavorite(fragment, position, item);
	}
}
