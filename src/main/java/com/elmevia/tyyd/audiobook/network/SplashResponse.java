/*
 * Fetches the launch cover's image address from the audio endpoint with no parameters. imageUrl
 * stays null unless a cover element is parsed.
 */
package com.elmevia.tyyd.audiobook.network;

import java.util.HashMap;

import org.xml.sax.Attributes;

// 获取启动页封面: <cover imageUrl="..."/>
public final class SplashResponse extends HttpRequest {
	public String imageUrl;

	public SplashResponse() {
		super(ApiConfig.getClientCoversAction, ApiConfig.audioPath, false);
	}

	@Override
	public void putParams(HashMap params) {
		// nothing
	}

	@Override
	protected void parseElement(String uri, String localName, String name, Attributes atts) {
		super.parseElement(uri, localName, name, atts);
		// A later cover element replaces the URL of an earlier one.
		if ("cover".equalsIgnoreCase(localName)) {
			imageUrl = atts.getValue("imageUrl");
		}
	}
}
