/*
 * Asks the audio endpoint for one page of a series' books and builds a Data holder from the
 * answer. The series and page are fixed at construction, and putParams sends them with the shared
 * default page size. During parsing, a list element creates Data from its paging attributes, and
 * each item element after it is added as a SeriesBookItem. Data stays null until a list element
 * arrives.
 */
package com.elmevia.tyyd.audiobook.network;

import org.xml.sax.Attributes;

import java.util.ArrayList;
import java.util.HashMap;

/** The books of a series, page by page: {@code <list page pageSize total><item id name author announcer coverUrl/></list>}. */
public final class SeriesBookListResponse extends HttpRequest {
	public Data data;
	private final String seriesId;
	private final int page;

	public static final class Data {
		public int page;
		public int pageSize;
		public int total;
		public ArrayList items = new ArrayList();
	}

	public SeriesBookListResponse(String seriesId, int page) {
		super(ApiConfig.getSeriesBookListAction, ApiConfig.audioPath);
		this.seriesId = seriesId;
		this.page = page;
	}

	@Override
	public void putParams(HashMap params) {
		params.put("SeriesID", seriesId);
		params.put("pageIndex", String.valueOf(page));
		params.put("pageSize", ApiConfig.defaultPageSize);
	}

	@Override
	protected void parseElement(String uri, String localName, String name, Attributes atts) {
		super.parseElement(uri, localName, name, atts);
		if ("list".equalsIgnoreCase(localName)) {
			// A new Data is made for each list element, so a second list element in one answer
			// replaces the items gathered so far.
			data = new Data();
			data.page = PageInfo.toInt(atts.getValue("page"));
			data.pageSize = PageInfo.toInt(atts.getValue("pageSize"));
			data.total = PageInfo.toInt(atts.getValue("total"));
		} else if ("item".equalsIgnoreCase(localName)) {
			// readAttributes fills the inherited item map, and SeriesBookItem copies its values
			// right away.
			readAttributes(item, atts);
			data.items.add(new SeriesBookItem(item));
		}
	}
}
