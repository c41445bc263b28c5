package com.elmevia.tyyd.audiobook.network;

import org.xml.sax.Attributes;

import java.util.HashMap;

/** Whether the user has a special (feature pack) monthly package: {@code <order state="0|1"/>}. */
public final class SpecialRequest extends HttpRequest {
	public int state;

	public SpecialRequest() {
		super(ApiConfig.getSpecialPackageOrderInfoAllAction, ApiConfig.userPath);
		disableCache();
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
			state = PageInfo.toInt(atts.getValue("state"));
		}
	}
}
