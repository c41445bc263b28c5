/*
 * Fetches the order-sync context for this device's IMSI. The IMSI is read once from the account
 * info when the request is built and is sent as the only parameter. The sync element's value
 * attribute lands in contextValue, which stays empty if no such element arrives.
 */
package com.elmevia.tyyd.audiobook.network;

import android.content.Context;

import com.elmevia.tyyd.audiobook.settings.AppUtils;

import org.xml.sax.Attributes;

import java.util.HashMap;

// 通过短信同步书籍订购状态：按本机 IMSI 取回订购上下文，<sync value=".."/>
public final class ContextTask extends HttpRequest {
	public String contextValue = "";
	private final String imsi;

	public ContextTask(Context context) {
		super(ApiConfig.syncBookOrderBySmsAction, ApiConfig.paymentPath, false);
		imsi = AppUtils.getAccountInfo(context).imsi;
	}

	@Override
	public void putParams(HashMap params) {
		params.put("IMSI", imsi);
	}

	@Override
	protected void parseElement(String uri, String localName, String name, Attributes atts) {
		super.parseElement(uri, localName, name, atts);
		if ("sync".equalsIgnoreCase(localName)) {
			contextValue = atts.getValue("value");
		}
	}
}
