package com.elmevia.tyyd.audiobook.network;

import java.util.HashMap;

/** Credits the user for listening (adduserscore): the book, the end time and the number listened. */
public final class CountRequest extends HttpRequest {
	private final String bookId;
	private final String endTime;
	private final int num;

	public CountRequest(String bookId, String endTime, int num) {
		super(ApiConfig.addUserScoreAction, ApiConfig.userPath, false);
		this.bookId = bookId;
		this.endTime = endTime;
		this.num = num;
	}

	@Override
	public void putParams(HashMap params) {
		params.put("BookID", bookId);
		params.put("EndTime", endTime);
		params.put("Num", String.valueOf(num));
	}

	@Override
	protected boolean requiresLogin() {
		return true;
	}
}
