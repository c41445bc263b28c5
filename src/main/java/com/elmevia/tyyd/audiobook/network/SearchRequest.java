package com.elmevia.tyyd.audiobook.network;

import org.xml.sax.Attributes;

import java.util.HashMap;

/**
 * Books matching a search text; type 1 searches names, authors and announcers, type 2 is a text
 * query. The same object is sent again with page increased for the next page:
 * {@code <list page pageSize total><item id name coverUrl announcer author/></list>}.
 */
public final class SearchRequest extends HttpRequest {
	public final String text;
	public int page = 1;
	/** When the request was last sent; an answer to an older request is not shown. */
	public long requestTime;
	public PageInfo pageInfo;
	private final int type;

	public SearchRequest(String text, int type) {
		super(ApiConfig.searchAction, ApiConfig.audioPath);
		this.text = text;
		this.type = type;
	}

	@Override
	public void putParams(HashMap params) {
		params.put("keyword", text);
		params.put("type", String.valueOf(type));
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
			pageInfo.items.add(new ClassTagItem(item));
		}
	}
}
