package com.elmevia.tyyd.dz.j1bd1.adapters.downloaded;

/**
 * Title and optional description for a type 5 header row.
 */
final class CategoryHeader2 {
	String title;
	String description;
	final BookListAdapter owner;

	private CategoryHeader2(BookListAdapter owner) {
		this.owner = owner;
	}

	/**
	 * The byte argument is ignored.
	 */
	CategoryHeader2(BookListAdapter owner, byte accessTag) {
		this(owner);
	}
}
