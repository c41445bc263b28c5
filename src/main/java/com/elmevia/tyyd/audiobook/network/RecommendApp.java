package com.elmevia.tyyd.audiobook.network;

/** An app the service recommends: shown with its icon and brief, url is where to get it. */
public final class RecommendApp {
	public String name;
	public String brief;
	public String iconUrl;
	public String url;

	RecommendApp(RequestParams m) {
		name = (String) m.values.get("name");
		brief = (String) m.values.get("brief");
		iconUrl = (String) m.values.get("iconUrl");
		url = (String) m.values.get("url");
	}
}
