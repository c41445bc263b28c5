/*
 * Completes a login started by RequestLauncher.submitLoginRequest. On success it saves the account
 * to AppConfig, reports the login, shows a toast and runs AppUtils.onLoginSuccess; on failure it
 * only shows a toast.
 */
package com.elmevia.tyyd.audiobook.network;

import android.app.Activity;
import android.widget.Toast;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.TytsApplication;
import com.elmevia.tyyd.dz.j1bd1.config.AppConfig;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;

final class LoginCallback extends BaseCallback {
	LoginCallback(Activity context, HttpRequest request) {
		super(context, request);
	}

	@Override
	protected void onSuccess(HttpRequest request) {
		UserRequest loginReq = (UserRequest) request;
		// The account is saved before reportLogin and onLoginSuccess run, so those calls happen
		// with AppConfig already holding the new ruId and user name.
		AppConfig.setRuid(loginReq.ruId);
		AppConfig.setUserName(loginReq.userName);
		RequestLauncher.reportLogin();
		ToastHelper.makeText(TytsApplication.getInstance(),R.string.login_success, Toast.LENGTH_SHORT).show();
		AppUtils.onLoginSuccess(TytsApplication.getInstance());
	}

	@Override
	protected void onFailure(HttpRequest request) {
		// A fixed string is shown here; the request's server message is not used.
		ToastHelper.makeText(TytsApplication.getInstance(), R.string.login_failed, Toast.LENGTH_SHORT).show();
	}
}
