/*
 * Requests the order details for one book, login required, on the payment path, with the book id
 * sent as "Bookid". The first orderInfo element in the response becomes a BookOrderInfo. Later
 * ones still update item but leave orderInfo unchanged.
 */
package com.elmevia.tyyd.dz.j1bd1.http.request;

import com.elmevia.tyyd.audiobook.network.ApiConfig;
import com.elmevia.tyyd.audiobook.network.HttpRequest;

import java.util.HashMap;

import org.xml.sax.Attributes;

public final class OrderInfoRequest extends HttpRequest {
	public BookOrderInfo orderInfo;
	private String bookId;
	
	public OrderInfoRequest(String bookId ) {
		super(ApiConfig.orderBookByWapAction, ApiConfig.paymentPath, false);
		this.bookId = bookId;
	}
	
	@Override
	protected final boolean requiresLogin() {
		return true;
	}
	
	@Override
	public final void putParams(HashMap params) {
		params.put("Bookid", bookId);
	}
	
	@Override
	protected final void parseElement(String uri, String localName, String qName, Attributes attributes) {
		super.parseElement(uri, localName, qName, attributes);
		if ("orderInfo".equalsIgnoreCase(localName)) {
			readAttributes(item, attributes);
			if (orderInfo == null)
				orderInfo = new BookOrderInfo(this, item);			
		}
	}
}
