/*
 * Requests one page of feature packs and turns each item element into a FeatureInfo while the SAX
 * parse runs. parseElement fills features and totalCount, so both hold the answer only after the
 * request has been performed.
 */
package com.elmevia.tyyd.audiobook.network;

import org.xml.sax.Attributes;

import java.util.ArrayList;
import java.util.HashMap;

/** Feature packs, page by page: {@code <list page pageSize total><item id name brief imageUrl price/></list>}. */
public final class FeaturesPackRequest extends HttpRequest {
	public ArrayList features = new ArrayList();
	private final int page;
	private int totalCount;

	public FeaturesPackRequest(int page) {
		super(ApiConfig.getSpecialPackageListAction, ApiConfig.audioPath);
		this.page = page;
	}

	public int getTotalCount() {
		return totalCount;
	}

	@Override
	public void putParams(HashMap params) {
		params.put("pageIndex", String.valueOf(page));
		params.put("pageSize", ApiConfig.defaultPageSize);
	}

	@Override
	protected void parseElement(String uri, String localName, String name, Attributes atts) {
		super.parseElement(uri, localName, name, atts);
		if ("list".equalsIgnoreCase(localName)) {
			// Clearing at the list element means a reused request holds only the latest page, not
			// an accumulation of pages.
			features.clear();
			// PageInfo.toInt turns a missing or non-numeric total into 0 rather than throwing.
			totalCount = PageInfo.toInt(atts.getValue("total"));
		} else if ("item".equalsIgnoreCase(localName)) {
			readAttributes(item, atts);
			features.add(new FeatureInfo(item));
		}
	}
}
