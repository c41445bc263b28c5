/*
 * Login-required payment-path request that orders or unsubscribes a package, with packageId sent
 * as "PackageId". The action must be chosen from the order type before the base constructor runs,
 * so orderActionFor is static. parseElement only defers to the base class, so no result object is
 * built.
 */
package com.elmevia.tyyd.dz.j1bd1.http.request;

import com.elmevia.tyyd.audiobook.network.ApiConfig;
import com.elmevia.tyyd.audiobook.network.HttpRequest;

import java.util.HashMap;

import org.xml.sax.Attributes;

public final class PackageOrderRequest extends HttpRequest {
	private String packageId;

	public PackageOrderRequest(int orderType, String packageId) {
		super(orderActionFor(orderType), ApiConfig.paymentPath, false);
		this.packageId = packageId;
	}

	@Override
	protected final boolean requiresLogin() {
		return true;
	}

	/**
	 * Types 7 to 9 map to the three order actions and 10 to 12 to the matching unsubscribe
	 * actions; for example, 11 selects unsubscribeChlByWapAction. Any other type yields an empty
	 * action string.
	 */
	private static String orderActionFor(int orderType) {
		String action = "";
		switch (orderType) {
		case 7: // global
			action = ApiConfig.orderGlobalByWapAction;
			break;
		case 8: // chl
			action = ApiConfig.orderChlByWapAction;
			break;
		case 9:
			action = ApiConfig.orderSpcByWapAction;
			break;
		case 10:
			action = ApiConfig.unsubscribeGlobalByWapAction;
			break;
		case 11:
			action = ApiConfig.unsubscribeChlByWapAction;
			break;
		case 12:
			action = ApiConfig.unsubscribeSpcByWapAction;
			break;
		default:
			break;
		}
		return action;
	}

	@Override
	public final void putParams(HashMap params) {
		params.put("PackageId", packageId);
	}

	@Override
	protected final void parseElement(String uri, String localName, String qName, Attributes attributes) {
		super.parseElement(uri, localName, qName, attributes);
	}
}
