/*
 * Fetches one page of the user's favourite books. putParams sends the page index and the shared
 * page size. parseElement creates a fresh Result on the list element, records its page counters,
 * and appends a FavoriteItem for each item element that follows.
 */
package com.elmevia.tyyd.audiobook.network;

import org.xml.sax.Attributes;

import java.util.ArrayList;
import java.util.HashMap;

/** The user's favourites, page by page: {@code <list page pageSize total><item id name coverUrl/></list>}. */
public final class CollectionListRequest extends HttpRequest {
	public final int pageIndex;
	public Result result;

	public static final class Result {
		public ArrayList items = new ArrayList();
		public int page;
		public int pageSize;
		public int total;
	}

	public CollectionListRequest(int page) {
		super(ApiConfig.getCollectionListAction, ApiConfig.userPath);
		pageIndex = page;
		disableCache();
	}

	@Override
	protected boolean requiresLogin() {
		return true;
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
			result = new Result();
			result.page = PageInfo.toInt(atts.getValue("page"));
			result.pageSize = PageInfo.toInt(atts.getValue("pageSize"));
			result.total = PageInfo.toInt(atts.getValue("total"));
		} else if ("item".equalsIgnoreCase(localName)) {
			readAttributes(item, atts);
			// Items rely on a list element coming first, since only that element creates result.
			result.items.add(new FavoriteItem(item));
		}
	}
}
