/*
 * Holds one sub-category entry copied from a parsed element's attribute map. A missing id, name,
 * cover or brief leaves that field null.
 */
package com.elmevia.tyyd.audiobook.network;

public final class SubClass {

	final SubClassListRequest owner;

	public String id;
	public String name;
	public String cover;
	public String brief;

	public SubClass(SubClassListRequest owner, RequestParams m) {
		this.owner = owner;
		id = (String) m.values.get("id");
		name = (String) m.values.get("name");
		cover = (String) m.values.get("cover");
		brief = (String) m.values.get("brief");
	}
}
