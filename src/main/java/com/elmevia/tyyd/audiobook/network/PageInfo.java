package com.elmevia.tyyd.audiobook.network;

import org.xml.sax.Attributes;

import java.util.ArrayList;

/** One page of a list answer: the attributes of its list element and the items parsed so far. */
public final class PageInfo {
	public int pageNo;
	public int pageSize;
	public int totalCount;
	public ArrayList items = new ArrayList();

	/** Reads page, pageSize and total of a list element and starts a new item list. */
	PageInfo(Attributes atts) {
		pageNo = toInt(atts.getValue("page"));
		pageSize = toInt(atts.getValue("pageSize"));
		totalCount = toInt(atts.getValue("total"));
	}

	static int toInt(String value) {
		try {
			return value == null ? 0 : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
