package com.elmevia.tyyd.audiobook.network;

import com.elmevia.tyyd.audiobook.TytsApplication;
import com.umeng.analytics.MobclickAgent;

/** Counts app events (a chapter started playing) with the analytics service. */
public final class HttpEventReporter {
	public static final String EVENT_PLAY = "play";
	private static final HttpEventReporter instance = new HttpEventReporter();

	public static HttpEventReporter getInstance() {
		return instance;
	}

	public final void report(String event) {
		MobclickAgent.onEvent(TytsApplication.getInstance(), event);
	}
}
