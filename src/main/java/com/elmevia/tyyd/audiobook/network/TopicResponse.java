/*
 * Asks the audio endpoint for one page of topics, with page and size chosen by the caller. It
 * fills topics with one TopicItem per item element and keeps the list's total attribute for
 * getTotal.
 */
package com.elmevia.tyyd.audiobook.network;

import org.xml.sax.Attributes;

import java.util.ArrayList;
import java.util.HashMap;

/** Topics, page by page: {@code <list page pageSize total><item id name brief cover url type/></list>}. */
public final class TopicResponse extends HttpRequest {
	public ArrayList topics = new ArrayList();
	private final int page;
	private final int pageSize;
	/**
	 * This is the server's count across all pages and stays 0 until a list element is parsed. For
	 * example, a total of 45 with pageSize 20 spans three pages.
	 */
	private int total;

	public TopicResponse(int page, int pageSize) {
		super(ApiConfig.getTopicListAction, ApiConfig.audioPath);
		this.page = page;
		this.pageSize = pageSize;
	}

	public int getTotal() {
		return total;
	}

	@Override
	public void putParams(HashMap params) {
		params.put("pageIndex", String.valueOf(page));
		params.put("pageSize", String.valueOf(pageSize));
	}

	@Override
	protected void parseElement(String uri, String localName, String name, Attributes atts) {
		super.parseElement(uri, localName, name, atts);
		if ("list".equalsIgnoreCase(localName)) {
			// topics is cleared before new rows are added, so a repeated parse does not mix two
			// answers.
			topics.clear();
			total = PageInfo.toInt(atts.getValue("total"));
		} else if ("item".equalsIgnoreCase(localName)) {
			readAttributes(item, atts);
			topics.add(new TopicItem(item));
		}
	}
}
