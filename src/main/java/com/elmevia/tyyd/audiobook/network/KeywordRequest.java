/*
 * Fetches one page of suggested search keywords. The list element creates a fresh Result with the
 * page numbers, and each following item adds its name string to keywords.
 */
package com.elmevia.tyyd.audiobook.network;

import org.xml.sax.Attributes;

import java.util.ArrayList;
import java.util.HashMap;

/** Suggested search keywords, page by page: {@code <list page pageSize total><item name/></list>}. */
public final class KeywordRequest extends HttpRequest {
	public Result result;
	private final int page;

	public static final class Result {
		public ArrayList keywords = new ArrayList();
		public int page;
		public int pageSize;
		public int total;
	}

	public KeywordRequest(int page) {
		super(ApiConfig.getKeywordListAction, ApiConfig.audioPath);
		this.page = page;
	}

	@Override
	public void putParams(HashMap params) {
		params.put("pageIndex", String.valueOf(page));
		params.put("pageSize", ApiConfig.defaultPageSize);
	}

	@Override
	protected void parseElement(String uri, String localName, String name, Attributes atts) {
		super.parseElement(uri, localName, name, atts);
		if ("list".equalsIgnoreCase(localName)) {
			// A new Result per list element keeps values from an earlier parse out. Missing or
			// non-numeric numbers become 0.
			result = new Result();
			result.page = PageInfo.toInt(atts.getValue("page"));
			result.pageSize = PageInfo.toInt(atts.getValue("pageSize"));
			result.total = PageInfo.toInt(atts.getValue("total"));
		} else if ("item".equalsIgnoreCase(localName)) {
			// Assumes the list element came first, since result is only created there.
			result.keywords.add(atts.getValue("name"));
		}
	}
}
