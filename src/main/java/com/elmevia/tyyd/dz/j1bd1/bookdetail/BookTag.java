package com.elmevia.tyyd.dz.j1bd1.bookdetail;

final class BookTag {
	String bookId;
	String bookName;
	final BookDetailView fragment;
	private BookTag(BookDetailView fragment) {
		this.fragment = fragment;
	}
	/**
	 * marker is never read. Both the id and the name start as null.
	 */
	BookTag(BookDetailView fragment, byte marker) {
		this(fragment);
	}
}
