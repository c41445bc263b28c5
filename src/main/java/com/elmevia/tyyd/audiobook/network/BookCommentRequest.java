/*
 * Builds a login-required request that submits a book comment through the user path's
 * commit-book-comments action. putParams always sends the book id and the nickname that AppConfig
 * holds at call time, and it adds star and content only when they are non-empty.
 */
package com.elmevia.tyyd.audiobook.network;

import android.text.TextUtils;

import com.elmevia.tyyd.dz.j1bd1.config.AppConfig;

import java.util.HashMap;

public final class BookCommentRequest extends HttpRequest {
	public String bookId;
	public String star;
	public String content;

	public BookCommentRequest(String bookId, String star, String content) {
		super(ApiConfig.commitBookCommentsAction, ApiConfig.userPath);
		this.bookId = bookId;
		this.star = star;
		this.content = content;
	}

	@Override
	protected final boolean requiresLogin() {
		return true;
	}

	@Override
	public final void putParams(HashMap params) {
		params.put("BookId", bookId);
		params.put("NickName", AppConfig.getNickName());
		if (!TextUtils.isEmpty(star))
			params.put("Star", star);
		if (!TextUtils.isEmpty(content))
			params.put("Content", content);
	}
}
