/*
 * Refreshes service.localBooks from BookDataManager: a change to one book only fills the list
 * while it is still null, and a full reload always replaces it with the manager's current list.
 */
package com.elmevia.tyyd.play;

import com.elmevia.tyyd.dz.j1bd1.play.data.BookDataManager;
import com.elmevia.tyyd.dz.j1bd1.play.data.BookSummary;

/** Keeps the service's record list pointing at the manager's list. */
final class BookDataCallback implements com.elmevia.tyyd.dz.j1bd1.play.data.BookChangeListener {
	final PlayerService service;

	BookDataCallback(PlayerService service) {
		this.service = service;
	}

	@Override
	public final void onBookDataChanged(BookSummary summary) {
		if (service.localBooks == null) {
			service.localBooks = BookDataManager.getInstance().getBookList();
		}
	}

	@Override
	public final void onBookListReloaded() {
		service.localBooks = BookDataManager.getInstance().getBookList();
	}
}
