/*
 * Receiver tied to one ThemeImageView. Each broadcast reapplies the theme through
 * ThemeUtils.applyTheme with the view's config, then calls the view's applyTint.
 */
package com.elmevia.tyyd.dz.skin.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ImageViewReceiver extends BroadcastReceiver {

	final ThemeImageView view;

	ImageViewReceiver(ThemeImageView view) {
		this.view = view;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		ThemeUtils.applyTheme(view, view.config);

		view.applyTint();
	}
}
