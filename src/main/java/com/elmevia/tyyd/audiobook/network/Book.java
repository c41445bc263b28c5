package com.elmevia.tyyd.audiobook.network;

/**
 * A book's detail as the detail page shows it, from the {@code <book .../>} element of
 * getbookdetail.
 */
public final class Book {
	public String id;
	public String name;
	public String coverUrl;
	public String status;
	public int updatedCount;
	public String brief;
	public boolean free;
	/** Non-zero while a promotion price applies; realPrice is the regular one. */
	public int promotion;
	/** 1 = the whole book is bought, 2 = each chapter. */
	public int chargeType;
	public float price;
	public float chapterPrice;
	public float realPrice;
	public String monthlyPackageId;
	public String seriesId;
	public String seriesTitle;
	/** True when the share dialog shows no "share for free" prompt for this book. */
	public boolean noPrompt;

	public Book(RequestParams m) {
		id = (String) m.values.get("id");
		name = (String) m.values.get("name");
		coverUrl = (String) m.values.get("coverUrl");
		status = (String) m.values.get("status");
		updatedCount = PageInfo.toInt((String) m.values.get("updatedCount"));
		brief = (String) m.values.get("brief");
		free = "1".equals(m.values.get("free"));
		promotion = PageInfo.toInt((String) m.values.get("promotion"));
		chargeType = PageInfo.toInt((String) m.values.get("chargeType"));
		price = ChapterPage.toFloat((String) m.values.get("price"));
		chapterPrice = ChapterPage.toFloat((String) m.values.get("chapterPrice"));
		realPrice = ChapterPage.toFloat((String) m.values.get("realPrice"));
		monthlyPackageId = (String) m.values.get("monthlyPackageId");
		seriesId = (String) m.values.get("seriesId");
		seriesTitle = (String) m.values.get("seriesTitle");
		noPrompt = "1".equals(m.values.get("noPrompt"));
	}
}
