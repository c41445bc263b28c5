/*
 * Holds the topic built from the topic element's id, name, cover and wapUrl attributes. An absent
 * attribute leaves its field null.
 */
package com.elmevia.tyyd.audiobook.network;

public final class Topic {

	final TopicActivityRequest owner;

	public String id;
	public String name;
	public String cover;
	public String wapUrl;

	public Topic(TopicActivityRequest owner, RequestParams m) {
		this.owner = owner;
		id = (String) m.values.get("id");
		name = (String) m.values.get("name");
		cover = (String) m.values.get("cover");
		wapUrl = (String) m.values.get("wapUrl");
	}
}
