package com.elmevia.tyyd.dz.j1bd1.adapters.downloaded;

/** A date group header row of DownloadedBookAdapter. */
final class CategoryHeader {
	final DownloadedBookAdapter owner;
	final String title;

	CategoryHeader(DownloadedBookAdapter owner, String title) {
		this.owner = owner;
		this.title = title;
	}
}
