/*
 * Receiver tied to one ThemeRoundProgressBar. Each broadcast calls updateTint, which rebuilds the
 * tinted ring from the theme id stored at that moment.
 */
package com.elmevia.tyyd.dz.skin.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RoundProgressBarReceiver extends BroadcastReceiver {

	final ThemeRoundProgressBar bar;

	RoundProgressBarReceiver(ThemeRoundProgressBar bar) {
		this.bar = bar;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		bar.updateTint();
	}
}
