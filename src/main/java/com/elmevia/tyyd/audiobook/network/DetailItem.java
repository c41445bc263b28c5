/*
 * Copies one sub-topic book's attributes from the parsed request params; the coverUrl attribute is
 * stored in the field cover.
 */
package com.elmevia.tyyd.audiobook.network;

/** A book of a sub-topic. */
public final class DetailItem {
	public String id;
	public String name;
	public String cover;
	public String announcer;
	public String author;

	public DetailItem(RequestParams m) {
		id = (String) m.values.get("id");
		name = (String) m.values.get("name");
		cover = (String) m.values.get("coverUrl");
		announcer = (String) m.values.get("announcer");
		author = (String) m.values.get("author");
	}
}
