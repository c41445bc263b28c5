package com.elmevia.tyyd.audiobook.network;

/** A book row of a class or tag list. */
public final class ClassTagItem {
	public String id;
	public String name;
	public String coverUrl;
	public String announcer;
	public String author;

	ClassTagItem(RequestParams m) {
		id = (String) m.values.get("id");
		name = (String) m.values.get("name");
		coverUrl = (String) m.values.get("coverUrl");
		announcer = (String) m.values.get("announcer");
		author = (String) m.values.get("author");
	}
}
