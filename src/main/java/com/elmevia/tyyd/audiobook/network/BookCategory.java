package com.elmevia.tyyd.audiobook.network;

import java.util.ArrayList;

/** A titled group of books of one class on the home page. */
public final class BookCategory {
	public String id;
	public String name;
	public int moreType;
	public String moreValue;
	public ArrayList books = new ArrayList();

	BookCategory(RequestParams m) {
		id = (String) m.values.get("id");
		name = (String) m.values.get("name");
		moreType = PageInfo.toInt((String) m.values.get("moreType"));
		moreValue = (String) m.values.get("moreValue");
	}
}
