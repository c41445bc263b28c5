package com.elmevia.tyyd.app.activities;

import android.app.Activity;
import android.widget.Toast;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HttpResponse2;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;

final class LoginFindPasswordCallback extends BaseCallback {
	final FindPasswordClickListener findPasswordListener;
	
	LoginFindPasswordCallback(final FindPasswordClickListener listener, final Activity activity, final HttpResponse2 networkResponse) {
		super(activity, networkResponse);
		findPasswordListener = listener;
	}

	@Override
	protected final void onSuccess(final HttpResponse2 netbaseResponse2) {
		ToastHelper.makeText(findPasswordListener.loginActivity, R.string.password_find_success, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected final void onFailure(final HttpResponse2 netbaseResponse2) {
		final String message = findPasswordListener.loginActivity.getString(R.string.password_find_failed_reason, netbaseResponse2.message);
		ToastHelper.makeText(findPasswordListener.loginActivity, message, Toast.LENGTH_SHORT).show();
	}
}
