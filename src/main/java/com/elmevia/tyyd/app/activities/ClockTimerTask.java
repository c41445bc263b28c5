/*
 * Timer task that posts message 0x1 to MainActivity's handler, which replays the banner pulse on
 * the UI thread.
 */
package com.elmevia.tyyd.app.activities;

import java.util.TimerTask;

final class ClockTimerTask extends TimerTask {
    final MainActivity mainActivity;
    
    ClockTimerTask(final MainActivity activity) {
    	mainActivity = activity;
    }
    
    @Override
    public final void run() {
    	mainActivity.handler.sendEmptyMessage(0x1);
    }
}
