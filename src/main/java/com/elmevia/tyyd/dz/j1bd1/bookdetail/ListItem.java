package com.elmevia.tyyd.dz.j1bd1.bookdetail;

/** A row of a record list (favourites, purchases) that sorts by a key (DescendingKeyComparator). */
public abstract class ListItem {
	public abstract Comparable getKey();
}
