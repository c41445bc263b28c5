package com.elmevia.tyyd.play;

import android.os.Handler;
import android.os.Message;

/** A page load that timed out no longer blocks the next one. */
final class TimeoutHandler extends Handler {
	final PlayerService service;

	TimeoutHandler(PlayerService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		PlayerService.clearLoadingMore(service);
	}
}
