package com.elmevia.tyyd.audiobook.network;

import org.xml.sax.Attributes;

import java.util.HashMap;

/**
 * Books of a class and one of its tags (type 2), or of a whole class with its sub-classes merged
 * (type 4), page by page: {@code <list page pageSize total><item id name coverUrl announcer author/></list>}.
 */
public final class TagDetailResponse extends HttpRequest {
	public PageInfo pageInfo;
	private final String classId;
	private final String tagId;
	private final int page;

	public TagDetailResponse(int type, String classId, String tagId, int page) {
		super(type == 2 ? ApiConfig.getBooksByClassAndTagIdAction : ApiConfig.getBookListByClassIdAndMergeAction, ApiConfig.audioPath);
		this.classId = classId;
		this.tagId = tagId;
		this.page = page;
	}

	@Override
	public void putParams(HashMap params) {
		params.put("ClassID", classId);
		params.put("TagID", tagId);
		params.put("pageIndex", String.valueOf(page));
		params.put("pageSize", ApiConfig.defaultPageSize);
	}

	@Override
	protected void parseElement(String uri, String localName, String name, Attributes atts) {
		super.parseElement(uri, localName, name, atts);
		if ("list".equalsIgnoreCase(localName)) {
			pageInfo = new PageInfo(atts);
		} else if ("item".equalsIgnoreCase(localName)) {
			readAttributes(item, atts);
			pageInfo.items.add(new ClassTagItem(item));
		}
	}
}
