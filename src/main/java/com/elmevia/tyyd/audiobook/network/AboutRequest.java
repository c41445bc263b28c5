/*
 * Requests the about page's licence list. While the reply is parsed, each item element becomes an
 * AboutEntry appended to entries in document order.
 */
package com.elmevia.tyyd.audiobook.network;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;

// 关于页的许可信息: <list><item title=".." summary=".." url=".."/></list>
public final class AboutRequest extends HttpRequest {
	public ArrayList entries = new ArrayList();

	public AboutRequest() {
		super(ApiConfig.getConfigAction, ApiConfig.audioPath, true);
	}

	@Override
	public void putParams(HashMap params) {
		// nothing
	}

	@Override
	protected void parseElement(String uri, String localName, String name, Attributes atts) {
		super.parseElement(uri, localName, name, atts);
		if ("item".equalsIgnoreCase(localName)) {
			// item is refilled from this element's attributes before its values map goes to the
			// new AboutEntry.
			readAttributes(item, atts);
			entries.add(new AboutEntry(item.values));
		}
	}
}
