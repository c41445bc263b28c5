/*
 * Removes one book through the user path's del-listen action, passing false as the third base
 * constructor argument and the id under "BookID".
 */
package com.elmevia.tyyd.audiobook.network;

import java.util.HashMap;

public final class DeleteListenRequest extends HttpRequest {
	public String bookId;

	public DeleteListenRequest(String bookId) {
		super(ApiConfig.delListenAction, ApiConfig.userPath, false);
		this.bookId = bookId;
	}

	@Override
	public final void putParams(HashMap params) {
		params.put("BookID", bookId);
	}
}
