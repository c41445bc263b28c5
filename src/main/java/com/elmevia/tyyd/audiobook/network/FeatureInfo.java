package com.elmevia.tyyd.audiobook.network;

/** A feature pack: a set of books sold as one monthly package. */
public final class FeatureInfo {
	public String id;
	public String name;
	public String brief;
	public String imageUrl;
	public String price;

	FeatureInfo(RequestParams m) {
		id = (String) m.values.get("id");
		name = (String) m.values.get("name");
		brief = (String) m.values.get("brief");
		imageUrl = (String) m.values.get("imageUrl");
		price = (String) m.values.get("price");
	}
}
