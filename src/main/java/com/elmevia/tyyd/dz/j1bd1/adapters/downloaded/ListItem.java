/*
 * Pairs a row type code with the object that row displays.
 */
package com.elmevia.tyyd.dz.j1bd1.adapters.downloaded;

public final class ListItem {
	public int type;
	public Object value;

	public ListItem(int type, Object value) {
		this.type = type;
		this.value = value;
	}
}
