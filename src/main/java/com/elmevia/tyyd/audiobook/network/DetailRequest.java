package com.elmevia.tyyd.audiobook.network;

import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * A book's detail (getbookdetail): {@code <book id name coverUrl ... summary replyCount/>} read
 * into book (the page data) and detail (price, summary and comment count).
 */
public final class DetailRequest extends HttpRequest {
	public static final class Detail {
		public float price;
		public String summary;
		public int replyCount;
	}

	public final String bookId;
	public Book book;
	public Detail detail;

	public DetailRequest(String bookId) {
		super(ApiConfig.getBookDetailAction, ApiConfig.audioPath);
		this.bookId = bookId;
	}

	/** Without the cache, for a price that must be current. */
	public DetailRequest(String bookId, byte fresh) {
		super(ApiConfig.getBookDetailAction, ApiConfig.audioPath, false);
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
			readAttributes(item, atts);
			book = new Book(item);
			detail = new Detail();
			detail.price = book.price;
			detail.summary = (String) item.values.get("summary");
			detail.replyCount = PageInfo.toInt((String) item.values.get("replyCount"));
		}
	}
}
