/*
 * Queries, as a login-required request, the SMS registration result for a given IMSI. When the
 * parser meets a smsRegisterResult element, its attributes are loaded into item and turned into
 * the SmsRegisterResult exposed as registerResult. registerResult stays null if no such element
 * arrives.
 */
package com.elmevia.tyyd.audiobook.network;

import java.util.HashMap;

import org.xml.sax.Attributes;

public final class SmsRegisterRequest extends HttpRequest {
	public SmsRegisterResult registerResult;
	private String imsi;

	public SmsRegisterRequest(String imsi) {
		super(ApiConfig.detectionSmsRegisterResultAction, ApiConfig.userPath);
		this.imsi = imsi;
	}

	@Override
	protected final boolean requiresLogin() {
		return true;
	}

	@Override
	public final void putParams(HashMap params) {
		params.put("IMSI", imsi);
	}

	@Override
	protected final void parseElement(String uri, String localName, String qName, Attributes attributes) {
		super.parseElement(uri, localName, qName, attributes);
		if ("smsRegisterResult".equalsIgnoreCase(localName)) {
			readAttributes(item, attributes);
			registerResult = new SmsRegisterResult(this, item);
		}
	}
}
