package com.elmevia.tyyd.audiobook.network;

/** A featured book at the top of the home page; promotionType 1 = discount, 2 = free for a time. */
public final class FeatureBook extends CategoryBook {
	public int promotionType;

	FeatureBook(RequestParams m) {
		super(m);
		promotionType = PageInfo.toInt((String) m.values.get("promotionType"));
	}
}
