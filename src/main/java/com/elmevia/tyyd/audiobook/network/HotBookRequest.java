package com.elmevia.tyyd.audiobook.network;

import org.xml.sax.Attributes;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The home page's book lists:
 * {@code <features><item id name coverUrl announcer author promotionType/></features>
 * <tags><item id classId name/></tags>
 * <category id name moreType moreValue><item id name coverUrl announcer author/></category>...}
 */
public final class HotBookRequest extends HttpRequest {
	public ArrayList features = new ArrayList();
	public ArrayList tags = new ArrayList();
	public ArrayList categories = new ArrayList();
	private String section;

	public HotBookRequest() {
		super(ApiConfig.customIndexBookListAction, ApiConfig.audioPath);
	}

	@Override
	public void putParams(HashMap params) {
		// no parameters: the same lists for everyone
	}

	@Override
	protected void parseElement(String uri, String localName, String name, Attributes atts) {
		super.parseElement(uri, localName, name, atts);
		if ("features".equalsIgnoreCase(localName) || "tags".equalsIgnoreCase(localName)) {
			section = localName;
		} else if ("category".equalsIgnoreCase(localName)) {
			section = localName;
			readAttributes(item, atts);
			categories.add(new BookCategory(item));
		} else if ("item".equalsIgnoreCase(localName)) {
			readAttributes(item, atts);
			if ("features".equalsIgnoreCase(section)) {
				features.add(new FeatureBook(item));
			} else if ("tags".equalsIgnoreCase(section)) {
				tags.add(new BookTag(item));
			} else if ("category".equalsIgnoreCase(section)) {
				((BookCategory) categories.get(categories.size() - 1)).books.add(new CategoryBook(item));
			}
		}
	}
}
