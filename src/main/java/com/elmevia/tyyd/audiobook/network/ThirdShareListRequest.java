/*
 * Asks which shares exist for one book today and collects them from the reply.
 */
package com.elmevia.tyyd.audiobook.network;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;

// 获取本日是否分享过
public final class ThirdShareListRequest extends HttpRequest {
	public String bookId;
	/**
	 * shares and shareTypes are filled together, so index i in one matches index i in the other.
	 */
	public ArrayList shares;
	public ArrayList shareTypes;
	private static String thirdShareListTag = "thirdShareList";
	private static String thirdShareTag = "thirdShare";

	public ThirdShareListRequest(String bookId) {
		super(ApiConfig.getThirdShareAction, ApiConfig.userPath);
		shares = new ArrayList();
		shareTypes = new ArrayList();
		this.bookId = bookId;
	}

	@Override
	public void putParams(HashMap params) {
		params.put("BookID", bookId);
	}

	@Override
	protected void parseElement(String uri, String localName, String name,
			Attributes atts) {
		super.parseElement(uri, localName, name, atts);
		if (thirdShareListTag.equalsIgnoreCase(localName)) {
			// Both lists are reset when the list element opens, so parsing again into the same
			// request does not keep old entries.
			shares.clear();
			shareTypes.clear();
		} else if (thirdShareTag.equalsIgnoreCase(localName)) {
			readAttributes(item, atts);
			ThirdShare share = new ThirdShare(this, item);
			shares.add(share);
			shareTypes.add(share.type);
		}
	}
}
