/*
 * A BaseCallback subclass with empty success and failure hooks, so a request run through it gets
 * only what BaseCallback does with the given Handler. RequestLauncher.sendCountRequest uses it.
 */
package com.elmevia.tyyd.audiobook.network;

import android.os.Handler;

final class HandlerRequestCallback extends BaseCallback {

	HandlerRequestCallback(Handler handler, HttpRequest request) {
		super(handler, request);
	}

	@Override
	protected void onSuccess(HttpRequest request) {

	}

	@Override
	protected void onFailure(HttpRequest request) {
		
	}
}
