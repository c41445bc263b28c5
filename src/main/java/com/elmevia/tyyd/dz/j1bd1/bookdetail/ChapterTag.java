package com.elmevia.tyyd.dz.j1bd1.bookdetail;

final class ChapterTag {
	String bookId;
	String chapterId;
	final BookDetailView fragment;
	private ChapterTag(BookDetailView fragment) {
		this.fragment = fragment;
	}
	/**
	 * marker is never read. Both the id and the name start as null.
	 */
	ChapterTag(BookDetailView fragment, byte marker) {
		this(fragment);
	}
}
