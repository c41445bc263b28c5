/*
 * Receiver tied to one ThemeRatingBar. Each broadcast it gets only calls the bar's applyTint, and
 * the context and intent are ignored.
 */
package com.elmevia.tyyd.dz.skin.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RatingBarReceiver extends BroadcastReceiver {

	final ThemeRatingBar bar;

	RatingBarReceiver(ThemeRatingBar bar) {
		this.bar = bar;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		bar.applyTint();
	}
}
