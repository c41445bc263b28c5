/*
 * Asks whether the user has bought one chapter of a book, sending the book and chapter ids.
 * parseElement copies the order element's state and price attributes into state and statusText;
 * without an order element both stay empty strings. requiresLogin is overridden to return true.
 */
package com.elmevia.tyyd.audiobook.network;

import org.xml.sax.Attributes;

import java.util.HashMap;

// 获取章节订购信息：<order state="0|1|2" price=".."/>，"1"/"2" 为已订购
public final class BookPurchaseRequest extends HttpRequest {
	public String state = "";
	public String statusText = "";
	private final String bookId, chapterId;

	public BookPurchaseRequest(String bookId, String chapterId) {
		super(ApiConfig.getChapterOrderInfoAction, ApiConfig.userPath, false);
		this.bookId = bookId;
		this.chapterId = chapterId;
	}

	@Override
	protected boolean requiresLogin() {
		return true;
	}

	@Override
	public void putParams(HashMap params) {
		params.put("BookID", bookId);
		params.put("AudioID", chapterId);
	}

	@Override
	protected void parseElement(String uri, String localName, String name, Attributes atts) {
		super.parseElement(uri, localName, name, atts);
		if ("order".equalsIgnoreCase(localName)) {
			state = atts.getValue("state");
			statusText = atts.getValue("price");
		}
	}
}
