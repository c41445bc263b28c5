package com.elmevia.tyyd.audiobook.network;

/** A home-page banner. Type 0 opens url in the web view, 1 and 2 the topic id, 98 the book bookId. */
public final class BannerInfo {
	public String id;
	public String bookId;
	public String title;
	public String brief;
	public String imageUrl;
	public String url;
	public int type;
}
