/*
 * Asks whether the user holds a class's channel monthly package, sending only the class id.
 * parseElement copies the order element's state and price attributes into state and statusText,
 * which keep their empty defaults when no order element arrives.
 */
package com.elmevia.tyyd.audiobook.network;

import org.xml.sax.Attributes;

import java.util.HashMap;

// 获取一个分类的渠道包月订购信息：<order state="0|1|2" price=".."/>，"1"/"2" 为已订购
public final class BookOrderRequest extends HttpRequest {
	public String state = "";
	public String statusText = "";
	private final String classId;

	public BookOrderRequest(String classId) {
		super(ApiConfig.getChannelPackageOrderInfoAction, ApiConfig.userPath, false);
		this.classId = classId;
	}

	@Override
	protected boolean requiresLogin() {
		return true;
	}

	@Override
	public void putParams(HashMap params) {
		params.put("ClassID", classId);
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
