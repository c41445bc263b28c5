package com.elmevia.tyyd.app.activities;

import android.view.MotionEvent;
import android.view.View;

/** A touch on the first-run guide hides it. */
final class GuideTouchListener implements View.OnTouchListener {
	final PlayerActivity activity;

	GuideTouchListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		activity.hideGuide();
		return true;
	}
}
