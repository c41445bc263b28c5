/*
 * Completes an account login. On success it stores the returned ruid and user name in AppConfig,
 * reports the login, re-enables the button and shows a toast, then runs the post-login hook and
 * closes the screen. On failure it re-enables the button and shows the server's reason.
 */
package com.elmevia.tyyd.app.activities;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.audiobook.network.LoginRequest;
import com.elmevia.tyyd.audiobook.network.RequestLauncher;
import com.elmevia.tyyd.dz.j1bd1.config.AppConfig;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;

final class LoginRequestCallback extends BaseCallback {
	final LoginActivity loginActivity;
	final View loginButton;
	
	LoginRequestCallback(final LoginActivity activity, final Activity activity1, final HttpRequest response, final View button) {
		super(activity1, response);
		loginActivity = activity;
		loginButton = button;
	}

	@Override
	protected final void onSuccess(final HttpRequest response) {
		final LoginRequest loginRequest = (LoginRequest) response;
		// The credentials are stored before reportLogin and onLoginSuccess are called.
		AppConfig.setRuid(loginRequest.data.ruid);
        AppConfig.setUserName(loginRequest.data.userName);

		RequestLauncher.reportLogin();
		
		// The login button is re-enabled on both paths, so a finished request leaves it usable.
		loginButton.setEnabled(true);
        ToastHelper.makeText(loginActivity, R.string.login_success, Toast.LENGTH_SHORT).show();
        AppUtils.onLoginSuccess(loginActivity);
        loginActivity.finish();
	}

	@Override
	protected final void onFailure(final HttpRequest response) {
		loginButton.setEnabled(true);
        final String errMsg = loginActivity.getString(R.string.login_failed_reason, response.message);
        ToastHelper.makeText(loginActivity, errMsg, Toast.LENGTH_SHORT).show();
	}
}
