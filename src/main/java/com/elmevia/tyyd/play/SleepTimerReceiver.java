package com.elmevia.tyyd.play;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elmevia.tyyd.audiobook.settings.Settings;

/**
 * The sleep timer's alarm (action "GGReceiver", extra "time" = the minutes set). When a set time
 * ran out, playback pauses and the timer shows as off again; "time" 0 only cancelled the alarm.
 */
public final class SleepTimerReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getIntExtra("time", 0) > 0) {
			Settings.setTimer(0);
			if (PlayerService.isRunning(context)) {
				context.startService(new Intent(PlayerService.ACTION_PAUSE).setClass(context, PlayerService.class));
			}
		}
	}
}
