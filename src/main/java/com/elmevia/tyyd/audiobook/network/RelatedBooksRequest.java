package com.elmevia.tyyd.audiobook.network;

import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * The books related to a book, from getbookdetail: the {@code <book id/>} element
 * and its {@code <item type id name author announcer coverUrl/>} rows.
 */
public final class RelatedBooksRequest extends HttpRequest {
	private final String bookId;
	public String id;
	public RelatedBooks relatedBooks;

	public RelatedBooksRequest(String bookId) {
		super(ApiConfig.getBookDetailAction, ApiConfig.audioPath);
		this.bookId = bookId;
	}

	@Override
	public void putParams(HashMap params) {
		params.put("BookID", bookId);
	}

	@Override
	protected void parseElement(String uri, String localName, String name, Attributes atts) {
		super.parseElement(uri, localName, name, atts);
		if ("book".equalsIgnoreCase(localName)) {
			id = atts.getValue("id");
			relatedBooks = new RelatedBooks();
		} else if ("item".equalsIgnoreCase(localName) && relatedBooks != null) {
			readAttributes(item, atts);
			relatedBooks.detail.add(new SeriesBook(item));
		}
	}
}
