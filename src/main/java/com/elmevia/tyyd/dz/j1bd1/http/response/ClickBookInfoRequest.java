/*
 * Signed request that sends the clickBookInfos text as its single parameter, "clickbookinfos".
 */
package com.elmevia.tyyd.dz.j1bd1.http.response;

import com.elmevia.tyyd.audiobook.network.ApiConfig;
import com.elmevia.tyyd.audiobook.network.HttpRequest;

import java.util.HashMap;

public final class ClickBookInfoRequest extends HttpRequest {
	/**
	 * ListenLogger also uses this path as the key of its logging switch.
	 */
	public static final String PATH = ApiConfig.appendClickBookAction;

	public String clickBookInfos;

	protected ClickBookInfoRequest() {
		super(null, null);
	}

	@Override
	public final void putParams(HashMap params) {
		params.put("clickbookinfos", this.clickBookInfos);
	}

	@Override
	protected final boolean needsSign() {
		return true;
	}
}
