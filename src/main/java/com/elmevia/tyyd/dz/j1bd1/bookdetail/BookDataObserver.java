/*
 * Keeps a PlayListPage's chapterList in step with BookDataManager. A changed book updates in place
 * every list entry with the same bookId, and a null book or empty id is ignored. A reload swaps in
 * the manager's current list.
 */
package com.elmevia.tyyd.dz.j1bd1.bookdetail;

import android.text.TextUtils;

import com.elmevia.tyyd.dz.j1bd1.play.data.BookChangeListener;
import com.elmevia.tyyd.dz.j1bd1.play.data.BookDataManager;
import com.elmevia.tyyd.dz.j1bd1.play.data.BookSummary;

import java.util.Iterator;

final class BookDataObserver implements BookChangeListener {

	final PlayListPage page;

	BookDataObserver(PlayListPage page) {
		this.page = page;
	}

	@Override
	public final void onBookDataChanged(BookSummary book) {
		if (book != null && !TextUtils.isEmpty(book.bookId)) {
			Iterator i = page.chapterList.iterator();
			while (i.hasNext()) {
				BookSummary b = (BookSummary) i.next();
				if (book.bookId.equals(b.bookId)) {
					b.update(book);
				}
			}
		}
	}

	@Override
	public final void onBookListReloaded() {
		page.chapterList = BookDataManager.getInstance().getBookList();
	}

}
