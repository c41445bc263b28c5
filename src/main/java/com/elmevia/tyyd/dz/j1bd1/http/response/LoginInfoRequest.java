/*
 * Builds a signed request whose only parameter, "mt", holds the device model, read each time the
 * parameters are built.
 */
package com.elmevia.tyyd.dz.j1bd1.http.response;

import android.os.Build;

import com.elmevia.tyyd.audiobook.network.ApiConfig;
import com.elmevia.tyyd.audiobook.network.HttpRequest;

import java.util.HashMap;

public final class LoginInfoRequest extends HttpRequest {
	public static final String PATH = ApiConfig.appendLoginInfoAction;

	/**
	 * Both base arguments are null, unlike CommentInfoRequest, which passes its PATH and
	 * ApiConfig.ubPath.
	 */
	protected LoginInfoRequest() {
		super(null, null);
	}

	@Override
	public final void putParams(HashMap map) {
		// Build.MODEL is the device model name as the platform reports it.
		map.put("mt", Build.MODEL);
	}

	@Override
	protected final boolean needsSign() {
		return true;
	}
}
