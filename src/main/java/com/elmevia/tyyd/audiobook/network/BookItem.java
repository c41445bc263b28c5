/*
 * Holds one book row of an author's or announcer's list; the id and name attributes fill bookId
 * and bookName.
 */
package com.elmevia.tyyd.audiobook.network;

/** A book by an author or announcer. */
public final class BookItem {
	public String bookId;
	public String bookName;
	public String coverUrl;
	public String author;
	public String announcer;

	BookItem(RequestParams m) {
		bookId = (String) m.values.get("id");
		bookName = (String) m.values.get("name");
		coverUrl = (String) m.values.get("coverUrl");
		author = (String) m.values.get("author");
		announcer = (String) m.values.get("announcer");
	}
}
