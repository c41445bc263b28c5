/*
 * Asks for the order state of one package, sending its id as PackageId, and keeps the status and
 * message found on the packageOrderStatus element.
 */
package com.elmevia.tyyd.audiobook.network;

import java.util.HashMap;

import org.xml.sax.Attributes;

// 获取指定包月订购信息
public final class SpecialPackageOrderInfoRequest extends HttpRequest {
	public String packageId;
	public String orderStatus;
	public String orderMessage;

	public SpecialPackageOrderInfoRequest(String packageId) {
		super(ApiConfig.getSpecialPackageOrderInfoAction, ApiConfig.userPath);
		this.packageId = packageId;
	}

	@Override
	public void putParams(HashMap params) {
		params.put("PackageId", packageId);
	}

	@Override
	protected void parseElement(String uri, String localName, String name,
			Attributes atts) {
		super.parseElement(uri, localName, name, atts);
		if ("packageOrderStatus".equalsIgnoreCase(localName)) {
			// Attributes are read by position, so the status must come first and the message
			// second. An absent position yields null.
			orderStatus = atts.getValue(0);
			orderMessage = atts.getValue(1);
		}
	}
}
