package com.elmevia.tyyd.audiobook.network;

/** A book free for a limited time, as a home-page row. */
public final class ProductBook extends CategoryBook {
	ProductBook(RequestParams m) {
		super(m);
	}
}
