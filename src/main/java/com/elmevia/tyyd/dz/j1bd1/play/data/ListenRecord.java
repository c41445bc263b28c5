package com.elmevia.tyyd.dz.j1bd1.play.data;

/**
 * One row of the recent listening list, made from a saved BookSummary.
 */
public final class ListenRecord {
	public String bookId;
	public String bookName;
	public String coverUrl;
	public String chapterName;

	public ListenRecord(BookSummary summary) {
		bookId = summary.bookId;
		bookName = summary.bookName;
		coverUrl = summary.coverUrl;
		chapterName = summary.chapterName;
	}
}
