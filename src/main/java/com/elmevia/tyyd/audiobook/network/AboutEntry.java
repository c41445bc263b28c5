package com.elmevia.tyyd.audiobook.network;

import java.util.Map;

/** One licence row of the about page: title, summary and the page it opens. */
public final class AboutEntry {
	public String title;
	public String summary;
	public String url;

	AboutEntry(Map values) {
		title = (String) values.get("title");
		summary = (String) values.get("summary");
		url = (String) values.get("url");
	}
}
