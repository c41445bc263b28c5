package com.elmevia.tyyd.audiobook.network;

/** A book row of a series, pack or related list: {@code <item id name alternateName author announcer coverUrl type/>}. */
public final class SeriesBook {
	public String id;
	public String name;
	public String alternateName;
	public String author;
	public String announcer;
	public String coverUrl;
	public int type;

	public SeriesBook(RequestParams m) {
		id = (String) m.values.get("id");
		name = (String) m.values.get("name");
		alternateName = (String) m.values.get("alternateName");
		author = (String) m.values.get("author");
		announcer = (String) m.values.get("announcer");
		coverUrl = (String) m.values.get("coverUrl");
		type = PageInfo.toInt((String) m.values.get("type"));
	}
}
