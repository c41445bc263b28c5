/*
 * Queries the user endpoint with no extra parameters and keeps the remaining share count in count.
 * The count stays 0 until a shareSurplus element is parsed.
 */
package com.elmevia.tyyd.audiobook.network;

import java.util.HashMap;

import org.xml.sax.Attributes;

/** How many free-by-sharing books the user may still get today: {@code <shareSurplus count/>}. */
public final class ShareSurplusRequest extends HttpRequest {
	public int count;

	public ShareSurplusRequest() {
		super(ApiConfig.thirdShareSurplusAction, ApiConfig.userPath, false);
	}

	@Override
	public void putParams(HashMap params) {
	}

	@Override
	protected boolean requiresLogin() {
		return true;
	}

	@Override
	protected void parseElement(String uri, String localName, String name, Attributes atts) {
		super.parseElement(uri, localName, name, atts);
		// The element name is matched without regard to case, so "ShareSurplus" also sets the
		// count.
		if ("shareSurplus".equalsIgnoreCase(localName)) {
			count = PageInfo.toInt(atts.getValue("count"));
		}
	}
}
