/*
 * Fetches one page of the logged-in user's feedback without caching. It builds a PageInfo at the
 * list element, and every later item element adds a FeedbackItem to its items.
 */
package com.elmevia.tyyd.audiobook.network;

import org.xml.sax.Attributes;

import java.util.HashMap;

/**
 * The user's feedback, page by page:
 * {@code <list page pageSize total><item content time device reply/></list>}.
 */
public final class FeedbackListRequest extends HttpRequest {
	public PageInfo page;
	private final int pageIndex;

	public FeedbackListRequest(int pageIndex) {
		super(ApiConfig.getFeedbackListAction, ApiConfig.userPath);
		// The two-argument constructor defaults useCache to true; this turns it off, so a network
		// failure is never answered with a stored list.
		disableCache();
		this.pageIndex = pageIndex;
	}

	@Override
	public void putParams(HashMap params) {
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageSize", ApiConfig.defaultPageSize);
	}

	@Override
	protected void parseElement(String uri, String localName, String name, Attributes atts) {
		super.parseElement(uri, localName, name, atts);
		if ("list".equalsIgnoreCase(localName)) {
			page = new PageInfo(atts);
		} else if ("item".equalsIgnoreCase(localName)) {
			readAttributes(item, atts);
			// Items go into the PageInfo created at the list element, so that element must come
			// first in the answer.
			page.items.add(new FeedbackItem(item));
		}
	}

	@Override
	protected boolean requiresLogin() {
		return true;
	}
}
