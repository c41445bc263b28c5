/*
 * Builds the share-report request: it sends addThirdShareAction under userPath, and putParams
 * passes the constructor's type and book id as Type and BookID.
 */
package com.elmevia.tyyd.audiobook.network;

import java.util.HashMap;

// 分享书籍
public final class AddThirdShareRequest extends HttpRequest {
	public String type;
	public String bookId;

	public AddThirdShareRequest(String type, String bookId) {
		super(ApiConfig.addThirdShareAction, ApiConfig.userPath);
		this.type = type;
		this.bookId = bookId;
	}

	@Override
	public void putParams(HashMap params) {
		params.put("Type", type);
		params.put("BookID", bookId);
	}
}
