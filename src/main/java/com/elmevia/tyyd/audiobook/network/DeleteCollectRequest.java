/*
 * Asks the user path's delete-collection action to remove one book, sent under "Bookid". It does
 * not override requiresLogin, so the base class default applies.
 */
package com.elmevia.tyyd.audiobook.network;

import java.util.HashMap;

public final class DeleteCollectRequest extends HttpRequest {
	public String bookId;
	
	public DeleteCollectRequest(String bookId) {
		super(ApiConfig.deleteUserCollectionAction, ApiConfig.userPath);
		this.bookId = bookId;
	}
	
	@Override
	public final void putParams(HashMap params) {
		params.put("Bookid", bookId);
	}
}
