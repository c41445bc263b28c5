/*
 * Posts a block of log text as the log parameter to the separate log host. Because needsSign
 * returns true, prepare appends an MD5 signature of the encoded query.
 */
package com.elmevia.tyyd.audiobook.network;

import java.util.HashMap;

// 上传收听/下载日志 (LogManager 的 JSON 行), to the log host
public final class LogUploadRequest extends HttpRequest {
	private final String content;

	public LogUploadRequest(String content) {
		super(ApiConfig.userListenDownCommitAction, ApiConfig.ubPath, false);
		setHost(ApiConfig.logUrl);
		setMethod(HttpMethod.POST);
		this.content = content;
	}

	@Override
	public void putParams(HashMap params) {
		params.put("log", content);
	}

	@Override
	protected boolean needsSign() {
		return true;
	}
}
