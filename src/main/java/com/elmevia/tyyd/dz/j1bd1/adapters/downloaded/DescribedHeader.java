/*
 * Title and optional description shown by a type 5 header row.
 */
package com.elmevia.tyyd.dz.j1bd1.adapters.downloaded;

final class DescribedHeader {
	String title;
	String description;
	final BookListAdapter owner;

	DescribedHeader(BookListAdapter owner) {
		this.owner = owner;
	}
}
