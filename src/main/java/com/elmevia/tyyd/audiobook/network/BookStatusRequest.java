/*
 * Asks whether the user has bought a whole book, sending only the book id. The order element's
 * state and price attributes go into state and statusText, which stay empty until parsed. number
 * is kept from the constructor but is not sent as a parameter.
 */
package com.elmevia.tyyd.audiobook.network;

import org.xml.sax.Attributes;

import java.util.HashMap;

// 获取书籍订购信息：<order state="0|1|2" price=".."/>，"1"/"2" 为已订购
public final class BookStatusRequest extends HttpRequest {
	public String state = "";
	public String statusText = "";
	public int number;
	private final String bookId;

	public BookStatusRequest(String bookId, int number) {
		super(ApiConfig.getBookOrderInfoAction, ApiConfig.userPath, false);
		this.bookId = bookId;
		this.number = number;
	}

	@Override
	protected boolean requiresLogin() {
		return true;
	}

	@Override
	public void putParams(HashMap params) {
		params.put("BookID", bookId);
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
