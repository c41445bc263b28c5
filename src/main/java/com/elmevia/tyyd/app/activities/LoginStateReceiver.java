/*
 * Catches a login-state broadcast for MainActivity and moves the response onto the UI thread as a
 * ReceiverUiUpdateTask, whatever thread delivered it.
 */
package com.elmevia.tyyd.app.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LoginStateReceiver extends BroadcastReceiver {
    final MainActivity mainActivity;

    LoginStateReceiver(final MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        mainActivity.runOnUiThread(new ReceiverUiUpdateTask(this));
    }
}
