/*
 * Signed request that sends a file path, a book info id and a file size as "fp", "obi" and "fs".
 * It uses ApiConfig.appendOrderInfoAction as its path.
 */
package com.elmevia.tyyd.dz.j1bd1.http.response;

import com.elmevia.tyyd.audiobook.network.ApiConfig;
import com.elmevia.tyyd.audiobook.network.HttpRequest;

import java.util.HashMap;

public final class FileInfoRequest extends HttpRequest {
	public static final String PATH = ApiConfig.appendOrderInfoAction;

	private String filePath;
	private String bookInfoId;
	private String fileSize;

	protected FileInfoRequest() {
		super(null, null);
	}

	@Override
	public final void putParams(HashMap params) {
		params.put("fp", this.filePath);
		params.put("obi", this.bookInfoId);
		params.put("fs", this.fileSize);
	}

	@Override
	protected final boolean needsSign() {
		return true;
	}
}
