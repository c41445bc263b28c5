package com.elmevia.tyyd.audiobook.network;

/** A book class (category) as listed by getclasslist. */
public final class ClassItem {
	public String id;
	public String name;
	public String coverUrl;
	/** The class's monthly price (attribute price); empty when the class cannot be bought monthly. */
	public String price;
	/** The class's monthly price in read points (attribute rpPrice). */
	public String rpPrice;
	/** Chosen by the user in the class chooser. */
	public boolean selected;

	ClassItem(RequestParams m) {
		id = (String) m.values.get("id");
		name = (String) m.values.get("name");
		coverUrl = (String) m.values.get("coverUrl");
		price = (String) m.values.get("price");
		rpPrice = (String) m.values.get("rpPrice");
	}
}
