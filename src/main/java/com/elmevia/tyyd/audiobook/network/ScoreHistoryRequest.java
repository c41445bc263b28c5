/*
 * Fetches one page of the user's score history between two days and parses the XML reply into
 * scoreInfo. The request creates scoreInfo itself, and scoreInfo keeps a back reference to it.
 * Caching is switched off and login is required.
 */
package com.elmevia.tyyd.audiobook.network;

import java.util.HashMap;

import org.xml.sax.Attributes;

// 获取用户积分历史
public final class ScoreHistoryRequest extends HttpRequest {
	public String startDay;
	public String endDay;
	public int pageIndex;
	public ScoreHistory scoreInfo;

	public ScoreHistoryRequest(String startDay, String endDay, int pageIndex) {
		super(ApiConfig.getUserScoreAction, ApiConfig.userPath);
		disableCache();
		scoreInfo = new ScoreHistory(this);
		this.startDay = startDay;
		this.endDay = endDay;
		this.pageIndex = pageIndex;
	}

	@Override
	public void putParams(HashMap params) {
		params.put("startDay", startDay);
		params.put("endDay", endDay);
		// pageIndex goes out as text, so 2 becomes "2", while pageSize is always
		// ApiConfig.defaultPageSize, "20".
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageSize", ApiConfig.defaultPageSize);
	}

	@Override
	protected void parseElement(String uri, String localName, String name,
			Attributes atts) {
		super.parseElement(uri, localName, name, atts);
		if ("userScore".equalsIgnoreCase(localName)) {
			readAttributes(item, atts);
			scoreInfo.currentScore = (String) item.values.get("currentScore");
		} else if ("scorehistory".equalsIgnoreCase(localName)) {
			// Clearing here drops entries from an earlier parse. Any scoreDetail arriving before
			// scorehistory in the same reply would be wiped as well.
			scoreInfo.details.clear();
			readAttributes(item, atts);
			// Integer.valueOf throws NumberFormatException when one of these attributes is missing
			// or not numeric, for example when count is absent.
			scoreInfo.pageIndex = Integer.valueOf((String) item.values.get("pageIndex"));
			scoreInfo.pageSize = Integer.valueOf((String) item.values.get("pageSize"));
			scoreInfo.count = Integer.valueOf((String) item.values.get("count"));
		} else if ("scoreDetail".equalsIgnoreCase(localName)) {
			readAttributes(item, atts);
			scoreInfo.details.add(new ScoreDetail(this, item));
		}
	}

	@Override
	protected boolean requiresLogin() {
		return true;
	}
}
