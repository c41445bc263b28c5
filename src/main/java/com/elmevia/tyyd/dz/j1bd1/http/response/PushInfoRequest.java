/*
 * Signed request that sends a message id, the stored action time, the build time and the fixed
 * value "click".
 */
package com.elmevia.tyyd.dz.j1bd1.http.response;

import com.elmevia.tyyd.audiobook.network.ApiConfig;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.audiobook.settings.AppUtils;

import java.util.HashMap;

public final class PushInfoRequest extends HttpRequest {
	public static final String PATH = ApiConfig.appendPushInfoAction;

	private String messageId;
	private long actionTime;
	
	protected PushInfoRequest() {
		super(null, null);
	}
	
	@Override
	public final void putParams(HashMap params) {
		params.put("mid", this.messageId);
		// "at" formats the stored actionTime, while "ct" is the moment putParams runs.
		params.put("at", AppUtils.formatTime(this.actionTime));
		params.put("ct", AppUtils.formatTime(System.currentTimeMillis()));
		params.put("cb", "click");
	}
	
	@Override
	protected final boolean needsSign() {
		return true;
	}
}
