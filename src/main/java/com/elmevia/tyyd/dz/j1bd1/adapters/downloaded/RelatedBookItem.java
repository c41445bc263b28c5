package com.elmevia.tyyd.dz.j1bd1.adapters.downloaded;

import com.elmevia.tyyd.audiobook.network.SeriesBook;

/**
 * A row of the detail page's list (RelatedBooksAdapter): 1 = "same series" title, 2 = "similar"
 * title, 3 = a book of the series, 4 = a similar book.
 */
public final class RelatedBookItem {
	public final int type;
	public final String bookId;
	final SeriesBook book;

	RelatedBookItem(int type, SeriesBook book) {
		this.type = type;
		this.book = book;
		this.bookId = book != null ? book.id : null;
	}
}
