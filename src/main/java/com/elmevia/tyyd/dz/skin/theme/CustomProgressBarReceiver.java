/*
 * Broadcast receiver tied to one ThemeCustomProgressBar. Every broadcast it is given calls the
 * bar's applyColors with the bar's own context, and the incoming context and intent are ignored.
 */
package com.elmevia.tyyd.dz.skin.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CustomProgressBarReceiver extends BroadcastReceiver {

	final ThemeCustomProgressBar bar;

	CustomProgressBarReceiver(ThemeCustomProgressBar bar) {
		this.bar = bar;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		bar.applyColors(bar.getContext());
	}
}
