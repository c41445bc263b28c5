package com.elmevia.tyyd.play;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A login or logout changes what the user owns, so the purchase state is learned again. */
final class LoginReceiver extends BroadcastReceiver {
	final PlayerService service;

	LoginReceiver(PlayerService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		service.resetBookPurchase();
		service.resetChapterPurchases();
	}
}
