/*
 * Holds one favourite book copied from parsed attributes; as a ListItem it is keyed by book id, so
 * two entries with the same id share a key.
 */
package com.elmevia.tyyd.audiobook.network;

import com.elmevia.tyyd.dz.j1bd1.bookdetail.ListItem;

/** A book in the user's favourites. */
public final class FavoriteItem extends ListItem {
	public String id;
	public String name;
	public String coverUrl;

	FavoriteItem(RequestParams m) {
		id = (String) m.values.get("id");
		name = (String) m.values.get("name");
		coverUrl = (String) m.values.get("coverUrl");
	}

	@Override
	public Comparable getKey() {
		return id;
	}
}
