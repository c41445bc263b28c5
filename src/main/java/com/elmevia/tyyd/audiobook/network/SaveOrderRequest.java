/*
 * Sends the caller's ClassID text to the user endpoint; nothing beyond HttpRequest's own handling
 * is read from the answer.
 */
package com.elmevia.tyyd.audiobook.network;

import java.util.HashMap;

// 保存用户选择的分类，ids 以 "|" 分隔
public final class SaveOrderRequest extends HttpRequest {
	private final String classIds;

	public SaveOrderRequest(String classIds) {
		super(ApiConfig.addTakeClassAction, ApiConfig.userPath, false);
		this.classIds = classIds;
	}

	@Override
	protected boolean requiresLogin() {
		return true;
	}

	@Override
	public void putParams(HashMap params) {
		// The string goes out exactly as given, so the caller must join the ids first.
		params.put("ClassID", classIds);
	}
}
