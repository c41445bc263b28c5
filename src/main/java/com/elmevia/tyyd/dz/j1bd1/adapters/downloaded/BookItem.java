package com.elmevia.tyyd.dz.j1bd1.adapters.downloaded;

import com.elmevia.tyyd.dz.j1bd1.play.data.Book;

/** One downloaded book row: the book with its chapters, the latest task time and the counts. */
public final class BookItem {
	public Book book;
	public long latestTime;
	public int totalCount;
	public int completedCount;
}
