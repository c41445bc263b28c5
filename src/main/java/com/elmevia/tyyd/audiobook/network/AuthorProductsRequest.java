/*
 * Asks for one page of an author's books, sending the author id, the page index and the default
 * page size. While the reply is parsed, the list element creates pageInfo and each item element
 * adds a BookItem to its items.
 */
package com.elmevia.tyyd.audiobook.network;

import org.xml.sax.Attributes;

import java.util.HashMap;

/**
 * The books of one author or announcer, page by page:
 * {@code <list page pageSize total><item id name coverUrl author announcer/></list>}.
 */
public final class AuthorProductsRequest extends HttpRequest {
	public PageInfo pageInfo;
	private final String authorId;
	private final int page;

	public AuthorProductsRequest(String authorId, int page) {
		super(ApiConfig.getBooksOfAoaAction, ApiConfig.audioPath);
		this.authorId = authorId;
		this.page = page;
	}

	@Override
	public void putParams(HashMap params) {
		params.put("AuthorID", authorId);
		params.put("pageIndex", String.valueOf(page));
		params.put("pageSize", ApiConfig.defaultPageSize);
	}

	@Override
	protected void parseElement(String uri, String localName, String name, Attributes atts) {
		super.parseElement(uri, localName, name, atts);
		if ("list".equalsIgnoreCase(localName)) {
			pageInfo = new PageInfo(atts);
		} else if ("item".equalsIgnoreCase(localName)) {
			readAttributes(item, atts);
			// pageInfo exists only after a list element has been read, so items must follow that
			// element in the reply.
			pageInfo.items.add(new BookItem(item));
		}
	}
}
