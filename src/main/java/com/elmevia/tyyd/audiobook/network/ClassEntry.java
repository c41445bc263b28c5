package com.elmevia.tyyd.audiobook.network;

/** A class the user follows, or the class of a home-page book group (its "more" row). */
public final class ClassEntry {
	public String id;
	public String name;
	public int moreType;
	public String moreValue;

	public ClassEntry(String id, String name, int moreType, String moreValue) {
		this.id = id;
		this.name = name;
		this.moreType = moreType;
		this.moreValue = moreValue;
	}
}
