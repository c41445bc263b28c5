/*
 * Converts between BookSummary and Book in both directions, returning null when there is no book
 * id; identity, names and the chapter carry across, but loaded pages do not.
 */
package com.elmevia.tyyd.dz.j1bd1.play.data;

import android.text.TextUtils;

/**
 * Turns a saved summary into a Book to resume, and a playing Book into a summary to save.
 */
public final class BookConverter {
	/**
	 * The saved position is not copied, and setCurrentChapterId clears any pending index, so the
	 * cursor is found by id once pages load.
	 */
	public static Book toBook(BookSummary summary) {
		if (summary == null || TextUtils.isEmpty(summary.bookId)) {
			return null;
		}
		Book book = new Book(summary.bookId);
		book.name = summary.bookName;
		book.coverUrl = summary.coverUrl;
		book.setCurrentChapterId(summary.chapterId);
		return book;
	}

	public static BookSummary toSummary(Book book, int position, int duration) {
		if (book == null || TextUtils.isEmpty(book.getId())) {
			return null;
		}
		BookSummary s = new BookSummary();
		s.bookId = book.getId();
		s.bookName = book.getName();
		s.coverUrl = book.getCoverUrl();
		Chapter chapter = book.getCurrentChapter();
		// When the current chapter's page is not loaded yet, getCurrentChapter gives null, so the
		// stored id is kept and no chapter name is saved.
		s.chapterId = chapter != null ? chapter.getId() : book.getCurrentChapterId();
		s.chapterName = chapter != null ? chapter.getName() : null;
		s.position = position;
		s.duration = duration;
		s.time = System.currentTimeMillis();
		return s;
	}
}
