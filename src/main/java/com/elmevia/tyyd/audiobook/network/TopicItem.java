package com.elmevia.tyyd.audiobook.network;

/** A topic, or a sub-topic of a topic. Type 0 opens url in the web view, 1 and 2 the topic's books. */
public final class TopicItem {
	public String id;
	public String name;
	public String brief;
	public String cover;
	public String url;
	public int type;

	TopicItem(RequestParams m) {
		id = (String) m.values.get("id");
		name = (String) m.values.get("name");
		brief = (String) m.values.get("brief");
		cover = (String) m.values.get("cover");
		url = (String) m.values.get("url");
		type = PageInfo.toInt((String) m.values.get("type"));
	}
}
