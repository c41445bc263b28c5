package com.elmevia.tyyd.audiobook.network;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * One page of a book's chapters, with the book data sent along:
 * {@code <list bookId name coverUrl chargeMode price pageSize total>items</list>}.
 */
public final class ChapterPage {
	public String bookId;
	public String name;
	public String coverUrl;
	/** 1 = the whole book is bought, 2 = each chapter. */
	public int chargeMode;
	public float price;
	public int pageSize;
	/** Number of chapters of the book. */
	public int total;
	public ArrayList chapters = new ArrayList();

	ChapterPage(Attributes atts) {
		bookId = atts.getValue("bookId");
		name = atts.getValue("name");
		coverUrl = atts.getValue("coverUrl");
		chargeMode = PageInfo.toInt(atts.getValue("chargeMode"));
		price = toFloat(atts.getValue("price"));
		pageSize = PageInfo.toInt(atts.getValue("pageSize"));
		total = PageInfo.toInt(atts.getValue("total"));
	}

	public final int getPageCount() {
		return pageSize > 0 ? (total + pageSize - 1) / pageSize : 1;
	}

	static float toFloat(String value) {
		try {
			return value == null ? 0f : Float.parseFloat(value.trim());
		} catch (NumberFormatException e) {
			return 0f;
		}
	}
}
