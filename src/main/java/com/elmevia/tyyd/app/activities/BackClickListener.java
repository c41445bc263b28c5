package com.elmevia.tyyd.app.activities;

import android.view.View;

/** The title bar's back button closes the player. */
final class BackClickListener implements View.OnClickListener {
	final PlayerActivity activity;

	BackClickListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
