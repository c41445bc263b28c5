/*
 * Shows service values on the main screen as they change. Type 1 sets the read-points text and
 * type 2 the credits text, as decimal strings; other types are ignored.
 */
package com.elmevia.tyyd.app.activities;

import android.widget.TextView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.j1bd1.http.request.ServiceValueListener;

final class PointsUpdateListener implements ServiceValueListener {
	final MainActivity mainActivity;
	
	PointsUpdateListener(final MainActivity activity) {
		mainActivity = activity;
	}
	
	@Override
	public final void onValueChanged(final int type, final int value) {
		if (type == 1) {
			((TextView) mainActivity.findViewById(R.id.read_points)).setText("" + value);
		} else if (type == 2) {
			((TextView) mainActivity.findViewById(R.id.credits)).setText("" + value);
		}
	}
}
