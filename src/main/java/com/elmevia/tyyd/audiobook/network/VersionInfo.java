/*
 * Fetches two download-related links for the main app from the custom path. Detail and Update are
 * created with the object, so callers can read their fields without null checks. Each field stays
 * null until its element is parsed.
 */
package com.elmevia.tyyd.audiobook.network;

import java.util.HashMap;

import org.xml.sax.Attributes;

// 主版本客户端信息: <detail imageUrl=".."/><update downloadUrl=".."/>
public final class VersionInfo extends HttpRequest {
	public final Detail detail = new Detail();
	public final Update update = new Update();

	public static final class Detail {
		/** QR code image of the main app's download page. */
		public String imageUrl;
	}

	public static final class Update {
		public String downloadUrl;
	}

	public VersionInfo() {
		super(ApiConfig.toMainVersionAction, ApiConfig.customPath, false);
		// Switches the host to ApiConfig.dataUrl at construction, before the request can be sent.
		setHost(ApiConfig.dataUrl);
	}

	@Override
	public void putParams(HashMap params) {
		// nothing
	}

	@Override
	protected void parseElement(String uri, String localName, String name, Attributes atts) {
		super.parseElement(uri, localName, name, atts);
		// Element names are matched without regard to case, and a repeated element overwrites the
		// earlier value.
		if ("detail".equalsIgnoreCase(localName)) {
			detail.imageUrl = atts.getValue("imageUrl");
		} else if ("update".equalsIgnoreCase(localName)) {
			update.downloadUrl = atts.getValue("downloadUrl");
		}
	}
}
