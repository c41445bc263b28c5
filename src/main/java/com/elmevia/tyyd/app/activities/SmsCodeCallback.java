/*
 * Handles the reply to the request for an SMS target number: a non-empty number is stored on
 * SmsLoginActivity and the flipper moves to its second page, while an empty number or a failed
 * request closes the screen with a failure toast.
 */
package com.elmevia.tyyd.app.activities;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.audiobook.network.SmsCodeResponse;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;

final class SmsCodeCallback extends BaseCallback {

    final SmsLoginActivity activity;

    SmsCodeCallback(SmsLoginActivity activity, Activity statusDelegate, HttpRequest resp) {
        super(statusDelegate, resp);
        this.activity = activity;
    }

    @Override
    protected final void onSuccess(HttpRequest resp) {
        SmsCodeResponse response = (SmsCodeResponse) resp;
        activity.sendToNumber = response.number;
        // sendToNumber is set even when empty; SmsLoginCallback later checks it to choose its
        // path.
        if (TextUtils.isEmpty(activity.sendToNumber)) {
            // finish only requests closing, so the toast after it still shows.
            activity.finish();
            ToastHelper.makeText(activity, R.string.sms_cat_failed, Toast.LENGTH_SHORT).show();
        } else {
            activity.flipper.setDisplayedChild(1);
        }
    }

    @Override
    protected final void onFailure(HttpRequest resp) {
        activity.finish();
        ToastHelper.makeText(activity, R.string.sms_cat_failed, Toast.LENGTH_SHORT).show();
    }
}
