package com.elmevia.tyyd.audiobook.network;

import android.os.Build;

import java.util.HashMap;

/** Sends a feedback message with the device model; the answer is the bare response element. */
public final class FeedbackCommitRequest extends HttpRequest {
	private final String content;

	public FeedbackCommitRequest(String content) {
		super(ApiConfig.feedbackCommitAction, ApiConfig.userPath);
		disableCache();
		setMethod(HttpMethod.POST);
		this.content = content;
	}

	@Override
	public void putParams(HashMap params) {
		params.put("content", content);
		params.put("device", Build.MODEL);
	}

	@Override
	protected boolean requiresLogin() {
		return true;
	}
}
