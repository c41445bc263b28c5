/*
 * Handles the SMS login status response. A present registerResult saves the user id and name in
 * AppConfig, reports the login, marks the result OK and sends the user request, then closes at
 * once or after a delayed message. A missing result schedules another status check, and failures
 * either retry, fetch an SMS number or close with an error.
 */
package com.elmevia.tyyd.app.activities;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.j1bd1.config.AppConfig;
import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.audiobook.network.RequestLauncher;
import com.elmevia.tyyd.audiobook.network.SmsRegisterRequest;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;

final class SmsLoginCallback extends BaseCallback {

    final SmsLoginActivity activity;

    SmsLoginCallback(SmsLoginActivity activity, Activity statusDelegate, HttpRequest resp) {
        super(statusDelegate, resp);
        this.activity = activity;
    }

    @Override
    protected final void onSuccess(HttpRequest resp) {
        SmsRegisterRequest request = (SmsRegisterRequest) resp;

        if (null != request.registerResult) {

            AppConfig.setRuid(request.registerResult.userId);
            AppConfig.setUserName(request.registerResult.mobile);

            RequestLauncher.reportLogin();

            // verifyCode receives the mobile value, not a code.
            activity.verifyCode = request.registerResult.mobile;

            activity.setResult(Activity.RESULT_OK);
            SmsLoginActivity.showLoginSuccess(activity);

            RequestLauncher.sendUserRequest(activity, request.registerResult.mobile, request.registerResult.password);

            // With no SMS number stored, closing is left to message 1 sent to timeoutHandler after
            // 1000 ms; with one, the screen closes now.
            if (TextUtils.isEmpty(activity.sendToNumber)) {
                activity.timeoutHandler.sendEmptyMessageDelayed(1, 1000);
            } else {
                ToastHelper.makeText(activity, R.string.login_success, Toast.LENGTH_SHORT).show();
                activity.finish();
            }

        } else {
            SmsLoginActivity.scheduleStatusRetry(activity);
        }
    }

    @Override
    protected final void onFailure(HttpRequest resp) {
        // A 200 status means the server answered without a result: with no SMS number the number
        // is requested first, otherwise the status check is rescheduled.
        if (resp.statusCode == 200) {
            if (TextUtils.isEmpty(activity.sendToNumber)) {
                SmsLoginActivity.requestSmsNumber(activity);
            } else {
                SmsLoginActivity.scheduleStatusRetry(activity);
            }
        } else {
            ToastHelper.makeText(activity, R.string.http_connect_err, Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }
}
