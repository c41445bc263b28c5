package com.elmevia.tyyd.audiobook.network;

/** A tag of a class, shown on the home page; a tap lists the class's books with this tag. */
public final class BookTag {
	public String id;
	public String classId;
	public String name;

	BookTag(RequestParams m) {
		id = (String) m.values.get("id");
		classId = (String) m.values.get("classId");
		name = (String) m.values.get("name");
	}
}
