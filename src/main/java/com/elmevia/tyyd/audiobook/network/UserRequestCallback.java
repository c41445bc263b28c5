/*
 * A BaseCallback subclass with empty success and failure hooks. RequestLauncher.sendUserRequest
 * uses it for its LoginRequest, so only BaseCallback's handling with the Handler applies.
 */
package com.elmevia.tyyd.audiobook.network;

import android.os.Handler;

final class UserRequestCallback extends BaseCallback {
	UserRequestCallback(Handler handler, HttpRequest request) {
		super(handler, request);
	}

	@Override
	protected void onSuccess(HttpRequest request) {

	}

	@Override
	protected void onFailure(HttpRequest request) {

	}
}
