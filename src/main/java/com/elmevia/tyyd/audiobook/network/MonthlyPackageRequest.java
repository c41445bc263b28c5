/*
 * Asks whether the logged-in user has ordered the site-wide monthly package and copies the order
 * element's state attribute into state.
 */
package com.elmevia.tyyd.audiobook.network;

import org.xml.sax.Attributes;

import java.util.HashMap;

// 获取站点包（全局包月）订购信息：<order state="0|1"/>，"1" 为已订购
public final class MonthlyPackageRequest extends HttpRequest {
	/**
	 * Starts as "0", so an answer without an order element reads as not ordered. An order element
	 * without a state attribute sets it to null.
	 */
	public String state = "0";

	public MonthlyPackageRequest() {
		super(ApiConfig.getSitePackageOrderInfoAction, ApiConfig.userPath, false);
	}

	@Override
	protected boolean requiresLogin() {
		return true;
	}

	@Override
	public void putParams(HashMap params) {
		// the user comes from the login parameters
	}

	@Override
	protected void parseElement(String uri, String localName, String name, Attributes atts) {
		super.parseElement(uri, localName, name, atts);
		if ("order".equalsIgnoreCase(localName)) {
			state = atts.getValue("state");
		}
	}
}
