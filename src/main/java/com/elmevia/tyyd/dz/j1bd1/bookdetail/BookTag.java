package com.elmevia.tyyd.dz.j1bd1.bookdetail;

final class BookTag {
	String bookId;
	String chapterId;
	final BookDetailView fragment;
	/** Both ids start as null. */
	BookTag(BookDetailView fragment) {
		this.fragment = fragment;
	}
}
