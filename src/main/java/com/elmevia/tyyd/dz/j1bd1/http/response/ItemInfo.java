/*
 * Plain holder of item fields. hasId is false for a null or empty id.
 */
package com.elmevia.tyyd.dz.j1bd1.http.response;

import android.text.TextUtils;

public final class ItemInfo {
	public String id;
	public String page;
	public int type;
	public String name;
	public String description;
	public int count;

	public final boolean hasId() {
		return !TextUtils.isEmpty(this.id);
	}
}
