/*
 * Fetches the price of the site-wide monthly package for the logged-in user and stores it in
 * result when the package element is parsed.
 */
package com.elmevia.tyyd.audiobook.network;

import org.xml.sax.Attributes;

import java.util.HashMap;

// 获取全局包月的价格：<package price=".."/>
public final class FreeRequest extends HttpRequest {
	public final PackagePrice result = new PackagePrice();

	public FreeRequest() {
		super(ApiConfig.getSitePackageAction, ApiConfig.userPath, false);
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
		if ("package".equalsIgnoreCase(localName)) {
			// Float.parseFloat throws on a missing or malformed price; perform catches that and
			// reports the whole answer as a connection error.
			result.price = Float.parseFloat(atts.getValue("price"));
		}
	}

	/** The monthly package's price. */
	public static final class PackagePrice {
		public float price;
	}
}
