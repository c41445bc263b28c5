/*
 * Fetches one page of the books in a feature pack. putParams sends the pack id, the page index and
 * the shared page size. On the list element parseElement empties books and records the total
 * count, then each item element adds a SeriesBook built from the copied attributes.
 */
package com.elmevia.tyyd.audiobook.network;

import org.xml.sax.Attributes;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The books of one feature pack, page by page:
 * {@code <list page pageSize total><item id name alternateName author announcer coverUrl type/></list>}.
 */
public final class FeaturesPackDetailsRequest extends HttpRequest {
	public ArrayList books = new ArrayList();
	private final String packageId;
	private final int page;
	/**
	 * Number of books in the pack across all pages, taken from the list element's total attribute;
	 * it is 0 until that element is parsed.
	 */
	private int totalCount;

	public FeaturesPackDetailsRequest(String packageId, int page) {
		super(ApiConfig.getBooksOfSpecialPackageAction, ApiConfig.audioPath);
		this.packageId = packageId;
		this.page = page;
	}

	public int getTotalCount() {
		return totalCount;
	}

	@Override
	public void putParams(HashMap params) {
		params.put("PackageID", packageId);
		params.put("pageIndex", String.valueOf(page));
		params.put("pageSize", ApiConfig.defaultPageSize);
	}

	@Override
	protected void parseElement(String uri, String localName, String name, Attributes atts) {
		super.parseElement(uri, localName, name, atts);
		if ("list".equalsIgnoreCase(localName)) {
			books.clear();
			totalCount = PageInfo.toInt(atts.getValue("total"));
		} else if ("item".equalsIgnoreCase(localName)) {
			readAttributes(item, atts);
			books.add(new SeriesBook(item));
		}
	}
}
