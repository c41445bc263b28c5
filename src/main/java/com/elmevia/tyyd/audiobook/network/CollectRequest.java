package com.elmevia.tyyd.audiobook.network;

import java.util.HashMap;

/** Adds a book to the user's favourites; error code 1026 means it is there already. */
public final class CollectRequest extends HttpRequest {
	public final String bookId;

	public CollectRequest(String bookId) {
		super(ApiConfig.addCollectionAction, ApiConfig.userPath);
		this.bookId = bookId;
		disableCache();
	}

	@Override
	protected boolean requiresLogin() {
		return true;
	}

	@Override
	public void putParams(HashMap params) {
		params.put("BookID", bookId);
	}
}
