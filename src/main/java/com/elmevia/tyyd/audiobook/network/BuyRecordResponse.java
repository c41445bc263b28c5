/*
 * Fetches one page of the user's purchase records between two days and gathers them into pageInfo.
 * The four-argument constructor takes the action, so a subclass can reuse these parameters and
 * this parsing for another record list. A list element fills the page counters and empties items;
 * each item element adds whatever createItem builds from the copied attributes.
 */
package com.elmevia.tyyd.audiobook.network;

import org.xml.sax.Attributes;

import java.util.ArrayList;
import java.util.HashMap;

// 获取用户购买过的书籍列表，startDay 到 endDay，分页：<list page pageSize total><item .../></list>
public class BuyRecordResponse extends HttpRequest {
	public final Page pageInfo = new Page();
	private final String startDay, endDay;
	private final int pageIndex;

	public BuyRecordResponse(String startDay, String endDay, int pageIndex) {
		this(ApiConfig.getBuyBookListAction, startDay, endDay, pageIndex);
	}

	public BuyRecordResponse(String action, String startDay, String endDay, int pageIndex) {
		super(action, ApiConfig.userPath, false);
		this.startDay = startDay;
		this.endDay = endDay;
		this.pageIndex = pageIndex;
	}

	@Override
	protected boolean requiresLogin() {
		return true;
	}

	@Override
	public void putParams(HashMap params) {
		params.put("startDay", startDay);
		params.put("endDay", endDay);
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageSize", ApiConfig.defaultPageSize);
	}

	@Override
	protected void parseElement(String uri, String localName, String name, Attributes atts) {
		super.parseElement(uri, localName, name, atts);
		if ("list".equalsIgnoreCase(localName)) {
			pageInfo.current = PageInfo.toInt(atts.getValue("page"));
			pageInfo.size = PageInfo.toInt(atts.getValue("pageSize"));
			pageInfo.total = PageInfo.toInt(atts.getValue("total"));
			pageInfo.items.clear();
		} else if ("item".equalsIgnoreCase(localName)) {
			readAttributes(item, atts);
			pageInfo.items.add(createItem(item));
		}
	}

	/**
	 * Package-private hook: an override changes the type added for each item element; here every
	 * item becomes a BuyRecordItem.
	 */
	Object createItem(RequestParams params) {
		return new BuyRecordItem(params);
	}

	/** One page of records. */
	public static final class Page {
		public int current, size, total;
		public ArrayList items = new ArrayList();
	}
}
