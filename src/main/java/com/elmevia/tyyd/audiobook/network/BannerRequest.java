/*
 * Fetches the home-page banners and copies each item element's attributes straight into a
 * BannerInfo appended to banners.
 */
package com.elmevia.tyyd.audiobook.network;

import org.xml.sax.Attributes;

import java.util.ArrayList;
import java.util.HashMap;

/** The home-page banners: {@code <list><item id bookId title brief imageUrl url type/></list>}. */
public final class BannerRequest extends HttpRequest {
	public ArrayList banners = new ArrayList();

	public BannerRequest() {
		super(ApiConfig.getBannerAction, ApiConfig.audioPath);
	}

	@Override
	public void putParams(HashMap params) {
		// no parameters: the same banners for everyone
	}

	@Override
	protected void parseElement(String uri, String localName, String name, Attributes atts) {
		super.parseElement(uri, localName, name, atts);
		if ("list".equalsIgnoreCase(localName)) {
			// A list element empties banners, so parsing another reply into the same request does
			// not keep the old entries.
			banners.clear();
		} else if ("item".equalsIgnoreCase(localName)) {
			BannerInfo banner = new BannerInfo();
			// An attribute missing from the element leaves its field null, because SAX getValue
			// returns null for an unknown name.
			banner.id = atts.getValue("id");
			banner.bookId = atts.getValue("bookId");
			banner.title = atts.getValue("title");
			banner.brief = atts.getValue("brief");
			banner.imageUrl = atts.getValue("imageUrl");
			banner.url = atts.getValue("url");
			banner.type = PageInfo.toInt(atts.getValue("type"));
			banners.add(banner);
		}
	}
}
