/*
 * Copies five string attributes of one parsed item element out of a RequestParams map into fields;
 * each is null when its key is absent.
 */
package com.elmevia.tyyd.audiobook.network;

/** A book of a series. */
public final class SeriesBookItem {
	public String id;
	public String name;
	public String author;
	public String announcer;
	public String coverUrl;

	/**
	 * Reads the map at once, because the map is reused for the next element.
	 */
	SeriesBookItem(RequestParams m) {
		id = (String) m.values.get("id");
		name = (String) m.values.get("name");
		author = (String) m.values.get("author");
		announcer = (String) m.values.get("announcer");
		coverUrl = (String) m.values.get("coverUrl");
	}
}
