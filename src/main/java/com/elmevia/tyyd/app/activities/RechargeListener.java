/*
 * Formats read points and credits into the recharge screen's two labels as service values change,
 * writing straight into the activity's text views.
 */
package com.elmevia.tyyd.app.activities;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.j1bd1.http.request.ServiceValueListener;

/**
 * Shows the read points (type 1) and credits (type 2) on the recharge screen.
 */
final class RechargeListener implements ServiceValueListener {
	final ReadPointsRechargeActivity activity;

	RechargeListener(ReadPointsRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onValueChanged(int type, int value) {
		if (type == 1) {
			activity.readPointsText.setText(String.format(activity.getString(R.string.readpoints_show), String.valueOf(value)));
		} else if (type == 2) {
			activity.scoresText.setText(String.format(activity.getString(R.string.credits), String.valueOf(value)));
		}
	}
}
