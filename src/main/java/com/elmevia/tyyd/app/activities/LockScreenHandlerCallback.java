/*
 * Handler callback that finishes the lock screen activity for any message, whatever its what
 * value, and returns true to mark the message handled.
 */
package com.elmevia.tyyd.app.activities;

import android.os.Handler;
import android.os.Message;

final class LockScreenHandlerCallback implements Handler.Callback {
    final LockScreenActivity activity;

    LockScreenHandlerCallback(LockScreenActivity lockScreenActivity) {
        super();
        activity = lockScreenActivity;
    }

    @Override
    public final boolean handleMessage(Message message) {
        activity.finish();
        return true;
    }
}
