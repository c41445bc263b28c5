/*
 * Requests, as a login-required call on the payment path, the order details for one audio id sent
 * as "AudioId". The first orderInfo element builds an AudioOrderInfo from the inherited item.
 * Later orderInfo elements still have their attributes read into item but do not replace the
 * stored result.
 */
package com.elmevia.tyyd.dz.j1bd1.http.request;

import com.elmevia.tyyd.audiobook.network.ApiConfig;
import com.elmevia.tyyd.audiobook.network.HttpRequest;

import java.util.HashMap;

import org.xml.sax.Attributes;

public final class AudioOrderInfoRequest extends HttpRequest {
	public AudioOrderInfo orderInfo;
	private String audioId;

	public AudioOrderInfoRequest(String audioId) {
		super(ApiConfig.orderChapterByWapAction, ApiConfig.paymentPath, false);
		this.audioId = audioId;
	}
	
	@Override
	protected final boolean requiresLogin() {
		return true;
	}

	@Override
	public final void putParams(HashMap params) {
		params.put("AudioId", audioId);
	}

	@Override
	protected final void parseElement(String uri, String localName, String qName, Attributes attributes) {
		super.parseElement(uri, localName, qName, attributes);
		if ("orderInfo".equalsIgnoreCase(localName)) {
			readAttributes(item, attributes);
			if (orderInfo == null)
				orderInfo = new AudioOrderInfo(this, item);
		}
	}
}
