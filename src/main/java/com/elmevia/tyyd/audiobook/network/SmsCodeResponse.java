/*
 * Sends the phone under "mobile" to the user endpoint and keeps the sms element's number
 * attribute. number stays null if no such element is parsed.
 */
package com.elmevia.tyyd.audiobook.network;

import org.xml.sax.Attributes;

import java.util.HashMap;

// 获取短信信息：用户要把短信发到的号码，答复 <sms number=".."/>
public final class SmsCodeResponse extends HttpRequest {
	public String number;
	private final String phone;

	public SmsCodeResponse(String phone) {
		super(ApiConfig.getSmsCatAction, ApiConfig.userPath, false);
		this.phone = phone;
	}

	@Override
	public void putParams(HashMap params) {
		params.put("mobile", phone);
	}

	@Override
	protected void parseElement(String uri, String localName, String name, Attributes atts) {
		super.parseElement(uri, localName, name, atts);
		// If several sms elements arrive, only the last one counts, since each overwrites number.
		if ("sms".equalsIgnoreCase(localName)) {
			number = atts.getValue("number");
		}
	}
}
