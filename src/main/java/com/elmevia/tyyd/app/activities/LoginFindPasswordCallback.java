/*
 * Reports the result of a password-recovery request as a short toast on the login screen. It
 * reaches the activity through the FindPasswordClickListener that holds it.
 */
package com.elmevia.tyyd.app.activities;

import android.app.Activity;
import android.widget.Toast;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;

final class LoginFindPasswordCallback extends BaseCallback {
	final FindPasswordClickListener findPasswordListener;
	
	LoginFindPasswordCallback(final FindPasswordClickListener listener, final Activity activity, final HttpRequest networkResponse) {
		super(activity, networkResponse);
		findPasswordListener = listener;
	}

	@Override
	protected final void onSuccess(final HttpRequest response) {
		ToastHelper.makeText(findPasswordListener.loginActivity, R.string.password_find_success, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected final void onFailure(final HttpRequest response) {
		// The response's message fills the failure string's format argument, so the toast shows
		// the reason the server returned.
		final String message = findPasswordListener.loginActivity.getString(R.string.password_find_failed_reason, response.message);
		ToastHelper.makeText(findPasswordListener.loginActivity, message, Toast.LENGTH_SHORT).show();
	}
}
