package com.elmevia.tyyd.audiobook.network;

import java.util.ArrayList;

/** The lists the detail page shows under a book: detail holds SeriesBook rows (type 3 = same series, 4 = similar). */
public final class RelatedBooks {
	public ArrayList detail = new ArrayList();
}
