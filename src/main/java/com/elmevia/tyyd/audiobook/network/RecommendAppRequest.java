/*
 * Fetches the apps recommended for this build's channel, passing ApiConfig.channelId, and rebuilds
 * apps from each answer's item elements.
 */
package com.elmevia.tyyd.audiobook.network;

import org.xml.sax.Attributes;

import java.util.ArrayList;
import java.util.HashMap;

/** Recommended apps: {@code <list><item name brief iconUrl url/></list>}. */
public final class RecommendAppRequest extends HttpRequest {
	public ArrayList apps = new ArrayList();

	public RecommendAppRequest() {
		super(ApiConfig.getRecommandAppAction, ApiConfig.customPath);
	}

	@Override
	public void putParams(HashMap params) {
		params.put("channelId", ApiConfig.channelId);
	}

	@Override
	protected void parseElement(String uri, String localName, String name, Attributes atts) {
		super.parseElement(uri, localName, name, atts);
		if ("list".equalsIgnoreCase(localName)) {
			apps.clear();
		} else if ("item".equalsIgnoreCase(localName)) {
			readAttributes(item, atts);
			// The item map is reused for every row, so RecommendApp copies its values into fields
			// at once.
			apps.add(new RecommendApp(item));
		}
	}
}
