/*
 * Fetches one page of a book's chapter list, and the one-argument constructor asks for page 1.
 * parseElement builds a ChapterPage from the list element's attributes, then adds a ChapterItem
 * for each item element after it.
 */
package com.elmevia.tyyd.audiobook.network;

import java.util.HashMap;

import org.xml.sax.Attributes;

/** One page of a book's chapters (getaudiolist), read into chapterPage. */
public final class BookPageRequest extends HttpRequest {
	public final String bookId;
	public final int page;
	public ChapterPage chapterPage;

	public BookPageRequest(String bookId) {
		this(bookId, 1);
	}

	public BookPageRequest(String bookId, int page) {
		super(ApiConfig.getAudioListAction, ApiConfig.audioPath);
		this.bookId = bookId;
		this.page = page;
	}

	@Override
	public void putParams(HashMap params) {
		params.put("BookID", bookId);
		params.put("pageIndex", String.valueOf(page));
		params.put("pageSize", ApiConfig.defaultPageSize);
	}

	@Override
	protected void parseElement(String uri, String localName, String name, Attributes atts) {
		super.parseElement(uri, localName, name, atts);
		if ("list".equalsIgnoreCase(localName)) {
			chapterPage = new ChapterPage(atts);
		} else if ("item".equalsIgnoreCase(localName) && chapterPage != null) {
			readAttributes(item, atts);
			chapterPage.chapters.add(new ChapterItem(item));
		}
	}
}
