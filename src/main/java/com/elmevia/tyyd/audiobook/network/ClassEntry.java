package com.elmevia.tyyd.audiobook.network;

/**
 * A class the user follows, or the target of a home-page "more" row: moreType 1 opens the books of
 * the class moreValue, 2 the books of the tag moreValue (in class id), 3 the topic list, 4 the
 * feature packs.
 */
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
