/*
 * Forwards every click, whatever view it comes from, to the owning activity's onOptionsClick.
 */
package com.elmevia.tyyd.app.activities;

import android.view.View;

final class BaseActivityClickListener implements View.OnClickListener {
	final BaseActivity activity;

	BaseActivityClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onOptionsClick();
	}
}
