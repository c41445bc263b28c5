package com.elmevia.tyyd.dz.j1bd1.bookdetail;

final class ChapterTag {
	String bookId;
	String chapterId;
	final BookDetailView fragment;
	/** Both ids start as null. */
	ChapterTag(BookDetailView fragment) {
		this.fragment = fragment;
	}
}
