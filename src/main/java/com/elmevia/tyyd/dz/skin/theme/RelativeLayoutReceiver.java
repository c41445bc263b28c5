/*
 * Receiver tied to one ThemeRelativeLayout. Each broadcast reapplies the theme background to the
 * layout using its config, and when that config tints text, also recolors every nested TextView.
 */
package com.elmevia.tyyd.dz.skin.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RelativeLayoutReceiver extends BroadcastReceiver {

	final ThemeRelativeLayout layout;

	RelativeLayoutReceiver(ThemeRelativeLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		ThemeUtils.applyBackgroundAndText(layout, layout.config);
	}
}
