/*
 * Signed request that sends the downloadInfo text as its single parameter, "downloadinfo".
 */
package com.elmevia.tyyd.dz.j1bd1.http.response;

import com.elmevia.tyyd.audiobook.network.ApiConfig;
import com.elmevia.tyyd.audiobook.network.HttpRequest;

import java.util.HashMap;

public final class DownloadInfoRequest extends HttpRequest {
	/**
	 * DownloadLogger also uses this path as the key of its logging switch.
	 */
	public static final String PATH = ApiConfig.appendDownloadInfoAction;

	public String downloadInfo;

	protected DownloadInfoRequest() {
		super(null, null);
	}

	@Override
	public final void putParams(HashMap params) {
		params.put("downloadinfo", this.downloadInfo);
	}

	@Override
	protected final boolean needsSign() {
		return true;
	}
}
