package com.elmevia.tyyd.play;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elmevia.tyyd.app.activities.LockScreenActivity;
import com.elmevia.tyyd.audiobook.settings.Settings;

/** Screen off while a book plays: shows the lock screen when the setting asks for it. */
final class ScreenOffReceiver extends BroadcastReceiver {
	final PlayerService service;

	ScreenOffReceiver(PlayerService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (Settings.isLockScreen() && service.isPlaying() && service.currentBook != null) {
			LockScreenActivity.start(context, service.currentBook.getId());
		}
	}
}
