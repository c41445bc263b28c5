package com.elmevia.tyyd.audiobook.network;

/** A book class (category) as listed by getclasslist. */
public final class ClassItem {
	public String id;
	public String name;
	public String coverUrl;
	/** The class's monthly price (attribute price); empty when the class cannot be bought monthly. */
	public String category;
	/** The class's monthly price in read points (attribute rpPrice). */
	public String subCategory;
	/** Chosen by the user in the class chooser. */
	public boolean selected;

	ClassItem(RequestParams m) {
		id = (String) m.values.get("id");
		name = (String) m.values.get("name");
		coverUrl = (String) m.values.get("coverUrl");
		category = (String) m.values.get("price");
		subCategory = (String) m.values.get("rpPrice");
	}
}
