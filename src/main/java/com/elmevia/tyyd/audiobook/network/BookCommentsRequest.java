/*
 * Requests one page of a book's comments and collects them as Comment objects while the answer is
 * parsed. putParams sends the book id, the page index and the shared page size. parseElement
 * resets the list on a list element and appends one Comment per item, built from the attributes
 * copied into the inherited item holder.
 */
package com.elmevia.tyyd.audiobook.network;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;

/** A book's comments, newest first (getbookcomments): {@code <list><item nickName content time/></list>}. */
public final class BookCommentsRequest extends HttpRequest {
	/** One comment. */
	public static final class Comment {
		public final String nickName;
		public final String content;
		public final String time;

		Comment(RequestParams m) {
			nickName = (String) m.values.get("nickName");
			content = (String) m.values.get("content");
			time = (String) m.values.get("time");
		}
	}

	private final String bookId;
	private final int page;
	public ArrayList comments = new ArrayList();

	public BookCommentsRequest(String bookId, int page) {
		super(ApiConfig.getBookCommentsAction, ApiConfig.userPath, false);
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
		// Clearing here drops comments left from an earlier parse of this request.
		if ("list".equalsIgnoreCase(localName)) {
			comments.clear();
		} else if ("item".equalsIgnoreCase(localName)) {
			readAttributes(item, atts);
			comments.add(new Comment(item));
		}
	}
}
