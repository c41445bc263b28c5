/*
 * Records on the server that the logged-in user listened to a chapter, sending BookID, AudioID and
 * NetType. Nothing is parsed beyond the response code.
 */
package com.elmevia.tyyd.audiobook.network;

import java.util.HashMap;

/** Adds a chapter to the user's listen records (addlistenrecord); nownetType is Chapter.getType(). */
public final class ListenRecordRequest extends HttpRequest {
	private final String bookId;
	private final String chapterId;
	private final String nownetType;

	public ListenRecordRequest(String bookId, String chapterId, String nownetType) {
		// Passing false turns caching off for this write.
		super(ApiConfig.addListenRecordAction, ApiConfig.userPath, false);
		this.bookId = bookId;
		this.chapterId = chapterId;
		this.nownetType = nownetType;
	}

	@Override
	public void putParams(HashMap params) {
		params.put("BookID", bookId);
		params.put("AudioID", chapterId);
		params.put("NetType", nownetType);
	}

	@Override
	protected boolean requiresLogin() {
		return true;
	}
}
