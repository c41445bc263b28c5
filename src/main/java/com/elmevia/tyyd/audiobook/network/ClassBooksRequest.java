package com.elmevia.tyyd.audiobook.network;

import org.xml.sax.Attributes;

import java.util.HashMap;

/** Books of one sub-class, page by page: {@code <list page pageSize total><item id name coverUrl announcer author/></list>}. */
public final class ClassBooksRequest extends HttpRequest {
	/** The sub-class id, by which the answer finds its tab. */
	public String tag;
	public PageInfo pageInfo;
	private final int page;

	public ClassBooksRequest(String subClassId, int page) {
		super(ApiConfig.getBooksByClassIdAction, ApiConfig.audioPath);
		tag = subClassId;
		this.page = page;
	}

	@Override
	public void putParams(HashMap params) {
		params.put("ClassID", tag);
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
			pageInfo.items.add(new ClassDetailItem(item));
		}
	}
}
