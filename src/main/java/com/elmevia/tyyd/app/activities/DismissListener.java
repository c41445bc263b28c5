package com.elmevia.tyyd.app.activities;

import android.content.DialogInterface;

import com.elmevia.tyyd.audiobook.settings.SelfUpdateUtils;

/**
 * Closing the about page's update dialog without OK counts as one more cancel of the offered
 * update (the start-up check ignores an update after 12 of them).
 */
final class DismissListener implements DialogInterface.OnDismissListener {
	final AboutUsActivity activity;

	DismissListener(AboutUsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (!activity.updateConfirmed) {
			SelfUpdateUtils.setCancelTimes(activity, SelfUpdateUtils.getCancelTimes(activity) + 1);
		}
		activity.updateConfirmed = false;
	}
}
