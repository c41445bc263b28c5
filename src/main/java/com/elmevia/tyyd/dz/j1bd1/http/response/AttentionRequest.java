/*
 * Signed request that sends an add-or-delete action and a book id as "at" and "bid".
 */
package com.elmevia.tyyd.dz.j1bd1.http.response;

import com.elmevia.tyyd.audiobook.network.ApiConfig;
import com.elmevia.tyyd.audiobook.network.HttpRequest;

import java.util.HashMap;

public final class AttentionRequest extends HttpRequest {
	public static final String PATH = ApiConfig.appendCollectInfoAction;
	private boolean isAdd;
	private String bookId;

	protected AttentionRequest() {
		super(null, null);
	}

	@Override
	public final void putParams(HashMap params) {
		// isAdd defaults to false, so the action is "del" unless the field is set.
		params.put("at", this.isAdd ? "add" : "del");
		params.put("bid", this.bookId);
	}

	@Override
	protected final boolean needsSign() {
		return true;
	}
}
