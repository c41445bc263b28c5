/*
 * Signed POST request that submits comment text for a book. It is stamped with the time its
 * parameters are built, not the time it was created.
 */
package com.elmevia.tyyd.dz.j1bd1.http.response;

import com.elmevia.tyyd.audiobook.network.ApiConfig;
import com.elmevia.tyyd.audiobook.network.HttpMethod;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.audiobook.settings.AppUtils;

import java.util.HashMap;

public final class CommentInfoRequest extends HttpRequest {
	public static final String PATH = ApiConfig.appendCommentInfoAction;

	private String bookId;
	private String content;

	@Override
	protected final boolean needsSign() {
		return true;
	}

	public CommentInfoRequest(String bookId, String content) {
		super(PATH, ApiConfig.ubPath, false);
		setMethod(HttpMethod.POST);
		this.bookId = bookId;
		this.content = content;
	}

	@Override
	public final void putParams(HashMap params) {
		// The time is taken when putParams runs, so a request built long before it is sent still
		// carries the send-time stamp.
		params.put("ct", AppUtils.formatTime(System.currentTimeMillis()));
		params.put("bid", this.bookId);
		params.put("ce", this.content);
	}
}
