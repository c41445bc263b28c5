/*
 * Requests one page of a sub-topic's books, with a page size the caller chooses instead of the
 * default. Topic, sub-topic, page and count are fixed at construction and sent by putParams.
 * Parsing fills books with one DetailItem per item element and keeps the list's total for
 * getItemCount.
 */
package com.elmevia.tyyd.audiobook.network;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * The books of a sub-topic, page by page (getbooklistbytopicid):
 * {@code <list page pageSize total><item id name coverUrl author announcer/></list>}.
 */
public final class SubTopicBooksRequest extends HttpRequest {
	private final String topicId;
	private final String subTopicId;
	private final int page;
	private final int count;
	/**
	 * This is the server's total across all pages, not the size of books: a page of 20 rows out of
	 * 57 books gives 57.
	 */
	private int itemCount;
	public ArrayList books = new ArrayList();

	public SubTopicBooksRequest(String topicId, String subTopicId, int page, int count) {
		super(ApiConfig.getBookListByTopicIdAction, ApiConfig.audioPath);
		this.topicId = topicId;
		this.subTopicId = subTopicId;
		this.page = page;
		this.count = count;
	}

	/** Number of books of the sub-topic. */
	public final int getItemCount() {
		return itemCount;
	}

	@Override
	public void putParams(HashMap params) {
		params.put("TopicID", topicId);
		params.put("SubTopicID", subTopicId);
		params.put("pageIndex", String.valueOf(page));
		params.put("pageSize", String.valueOf(count));
	}

	@Override
	protected void parseElement(String uri, String localName, String name, Attributes atts) {
		super.parseElement(uri, localName, name, atts);
		if ("list".equalsIgnoreCase(localName)) {
			// books is cleared at each list element, so parsing the same object again does not
			// keep rows from an earlier answer.
			books.clear();
			itemCount = PageInfo.toInt(atts.getValue("total"));
		} else if ("item".equalsIgnoreCase(localName)) {
			readAttributes(item, atts);
			books.add(new DetailItem(item));
		}
	}
}
