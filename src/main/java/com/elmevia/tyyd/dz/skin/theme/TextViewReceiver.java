/*
 * Receiver tied to one ThemeTextView. It reapplies the theme from the view's themeStyle only while
 * the view is enabled, so a disabled view keeps the black text set by setEnabled.
 */
package com.elmevia.tyyd.dz.skin.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TextViewReceiver extends BroadcastReceiver {

	final ThemeTextView view;

	TextViewReceiver(ThemeTextView view) {
		this.view = view;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (view.isEnabled()) {
			ThemeUtils.applyTheme(view, view.themeStyle);
		}
	}
}
