package com.elmevia.tyyd.audiobook.network;

/** One chapter of a chapter page: {@code <item id title url duration fileSize price payType/>}. */
public final class ChapterItem {
	public String id;
	public String title;
	public String url;
	/** Milliseconds. */
	public int duration;
	public long fileSize;
	public float price;
	/** 0 = free. */
	public int payType;
	public boolean free;

	public ChapterItem(RequestParams m) {
		id = (String) m.values.get("id");
		title = (String) m.values.get("title");
		url = (String) m.values.get("url");
		duration = PageInfo.toInt((String) m.values.get("duration"));
		fileSize = PageInfo.toInt((String) m.values.get("fileSize"));
		price = ChapterPage.toFloat((String) m.values.get("price"));
		payType = PageInfo.toInt((String) m.values.get("payType"));
		free = payType == 0;
	}
}
