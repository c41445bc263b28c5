/*
 * Handler bound to the looper of the thread that constructs it, turning messages into a fresh
 * login request or a login-success close of SmsLoginActivity, so callers can schedule either step
 * with a delay.
 */
package com.elmevia.tyyd.app.activities;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;

final class SmsLoginHandler extends Handler {

    final SmsLoginActivity activity;

    SmsLoginHandler(SmsLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // what 0 calls sendLoginRequest, what 1 confirms login and closes the screen; other values
        // are ignored.
        if (msg.what == 0) {
            activity.sendLoginRequest();
        } else if (msg.what == 1) {
            ToastHelper.makeText(activity, R.string.login_success, Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }
}
