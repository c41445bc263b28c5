/*
 * Lists which chapters of one book the logged-in user has ordered, adding each item's id string to
 * orderedChapters. The answer is never cached.
 */
package com.elmevia.tyyd.audiobook.network;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;

/** The ids of a book's chapters the user has ordered: {@code <list><item id/></list>}. */
public final class GetAllChapterOrderInfo extends HttpRequest {
	private final String bookId;
	public ArrayList orderedChapters = new ArrayList();

	public GetAllChapterOrderInfo(String bookId) {
		super(ApiConfig.getAllChapterOrderInfoAction, ApiConfig.userPath, false);
		this.bookId = bookId;
	}

	@Override
	public void putParams(HashMap params) {
		params.put("BookID", bookId);
	}

	@Override
	protected boolean requiresLogin() {
		return true;
	}

	@Override
	protected void parseElement(String uri, String localName, String name, Attributes atts) {
		super.parseElement(uri, localName, name, atts);
		if ("list".equalsIgnoreCase(localName)) {
			// Clearing at the list element keeps a re-sent request from mixing in ids from an
			// earlier answer.
			orderedChapters.clear();
		} else if ("item".equalsIgnoreCase(localName)) {
			orderedChapters.add(atts.getValue("id"));
		}
	}
}
