/*
 * Reads two global values from the audio endpoint's config element at start-up. Both go through
 * AppUtils.parseInt, which returns 0 for a missing or non-numeric attribute, so 0 cannot be told
 * apart from absence.
 */
package com.elmevia.tyyd.audiobook.network;

import com.elmevia.tyyd.audiobook.settings.AppUtils;

import java.util.HashMap;

import org.xml.sax.Attributes;

// 启动时获取全局配置: <config pushMode="0" defaultAmount="200"/>
public final class StartupResponse extends HttpRequest {
	public int pushMode;
	/** Payment amount in hundredths, see AppConfig.getDefaultAmount. */
	public int defaultAmount;

	public StartupResponse() {
		super(ApiConfig.getGlobalValueAction, ApiConfig.audioPath, false);
	}

	@Override
	public void putParams(HashMap params) {
		// nothing
	}

	@Override
	protected void parseElement(String uri, String localName, String name, Attributes atts) {
		super.parseElement(uri, localName, name, atts);
		if ("config".equalsIgnoreCase(localName)) {
			pushMode = AppUtils.parseInt(atts.getValue("pushMode"));
			// parseInt trims before parsing, so both "200" and " 200 " give 200, while "2.00"
			// gives 0.
			defaultAmount = AppUtils.parseInt(atts.getValue("defaultAmount"));
		}
	}
}
