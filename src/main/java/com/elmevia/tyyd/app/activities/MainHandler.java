/*
 * Runs MainActivity's UI work on the main thread, chosen by message code.
 */
package com.elmevia.tyyd.app.activities;

import android.os.Handler;
import android.os.Message;

final class MainHandler extends Handler {
	final MainActivity mainActivity;
	
	MainHandler(final MainActivity activity) {
		mainActivity = activity;
	}
	
	@Override
	public final void handleMessage(final Message msg) {
        // 0xFF resets the back-press count, and 0x1 restarts the banner pulse when both the image
        // and the animation exist. 0x10 opens the menu without animation and queues 0x11, which
        // shows the content 1.3 seconds later.
        if (msg.what == 0xFF) {
        	mainActivity.backPressCount = 0;
        } else if (msg.what == 0x1) {
            if (mainActivity.adImage != null && mainActivity.pulseAnimation != null) {
                mainActivity.adImage.clearAnimation();
                mainActivity.adImage.startAnimation(mainActivity.pulseAnimation);
            }
        } else if (msg.what == 0x10) {
        	mainActivity.getSlidingMenu().showMenu(false);
        	sendEmptyMessageDelayed(0x11, 1300L);
        } else if (msg.what == 0x11) {
        	mainActivity.getSlidingMenu().showContent();
        }
	}
}
