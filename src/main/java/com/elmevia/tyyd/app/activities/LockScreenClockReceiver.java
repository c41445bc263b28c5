/*
 * On each broadcast it receives, sets the lock screen's clock text to the current time, formatted
 * with the activity's dateFormat.
 */
package com.elmevia.tyyd.app.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Date;

final class LockScreenClockReceiver extends BroadcastReceiver {
	final LockScreenActivity lockScreenActivity;
	
	LockScreenClockReceiver(final LockScreenActivity activity) {
		lockScreenActivity = activity;
	}
	
	@Override
	public final void onReceive(final Context context, final Intent intent) {
        lockScreenActivity.clockView.setText(lockScreenActivity.dateFormat.format(new Date()));
	}
}
