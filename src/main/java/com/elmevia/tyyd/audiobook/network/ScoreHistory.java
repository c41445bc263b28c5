/*
 * Holds the result of one score-history reply, filled field by field by
 * ScoreHistoryRequest.parseElement. details starts empty and collects ScoreDetail entries.
 */
package com.elmevia.tyyd.audiobook.network;

import java.util.ArrayList;

public final class ScoreHistory {

	final ScoreHistoryRequest owner;

	public String currentScore;
	public int pageIndex;
	public int pageSize;
	public int count;
	public ArrayList details;

	public ScoreHistory(ScoreHistoryRequest owner) {
		this.owner = owner;
		details = new ArrayList();
	}
}
