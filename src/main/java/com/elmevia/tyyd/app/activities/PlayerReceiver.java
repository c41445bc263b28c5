package com.elmevia.tyyd.app.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** PlayerActivity.notifyUpdate: the book was collected or uncollected, so the like state is redrawn. */
final class PlayerReceiver extends BroadcastReceiver {
	final PlayerActivity activity;

	PlayerReceiver(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (!activity.destroyed) {
			activity.bookDetailPage.refreshLikeState();
		}
	}
}
