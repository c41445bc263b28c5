package com.elmevia.tyyd.audiobook.network;

import org.xml.sax.Attributes;

import java.util.ArrayList;
import java.util.HashMap;

/** All book classes: {@code <list><item id name coverUrl price rpPrice/></list>}. */
public final class ClassListRequest extends HttpRequest {
	public ArrayList items = new ArrayList();

	public ClassListRequest() {
		super(ApiConfig.getClassListAction, ApiConfig.audioPath);
	}

	@Override
	public void putParams(HashMap params) {
		// no parameters: the same list for everyone
	}

	@Override
	protected void parseElement(String uri, String localName, String name, Attributes atts) {
		super.parseElement(uri, localName, name, atts);
		if ("list".equalsIgnoreCase(localName)) {
			items.clear();
		} else if ("item".equalsIgnoreCase(localName)) {
			readAttributes(item, atts);
			items.add(new ClassItem(item));
		}
	}
}
