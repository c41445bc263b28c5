package com.elmevia.tyyd.app.activities;

import com.elmevia.tyyd.dz.j1bd1.http.request.PayListener;
import com.elmevia.tyyd.dz.j1bd1.http.request.PayResult;

/** A payment ended: the detail page's price label and the chapter list follow it. */
final class PlayerPayListener implements PayListener {
	final PlayerActivity activity;

	PlayerPayListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(PayResult result) {
		if (!activity.destroyed) {
			activity.bookDetailPage.onSubscribeEvent(result);
			activity.playListPage.onBookAction(result);
		}
	}
}
