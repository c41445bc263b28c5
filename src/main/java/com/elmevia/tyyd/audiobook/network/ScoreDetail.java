package com.elmevia.tyyd.audiobook.network;

/**
 * One line of the credits history: why credits were earned or spent, how many, and the day.
 */
public final class ScoreDetail {
	final ScoreHistoryRequest owner;
	public String reason;
	public String score;
	public String date;

	public ScoreDetail(ScoreHistoryRequest owner, RequestParams params) {
		this.owner = owner;
		reason = (String) params.values.get("reason");
		score = (String) params.values.get("score");
		date = (String) params.values.get("date");
	}
}
