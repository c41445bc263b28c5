/*
 * Signed request whose only parameter, "ot", is the time at which putParams runs.
 */
package com.elmevia.tyyd.dz.j1bd1.http.response;

import com.elmevia.tyyd.audiobook.network.ApiConfig;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.audiobook.settings.AppUtils;

import java.util.HashMap;

public final class ExitInfoRequest extends HttpRequest {
	public static final String PATH = ApiConfig.appendExitInfoAction;

	protected ExitInfoRequest() {
		super(null, null);
	}

	@Override
	public final void putParams(HashMap params) {
		// The time is formatted by AppUtils.formatTime at the moment the parameters are built.
		params.put("ot", AppUtils.formatTime(System.currentTimeMillis()));
	}

	@Override
	protected final boolean needsSign() {
		return true;
	}
}
