package com.elmevia.tyyd.audiobook.network;

import android.os.Handler;

final class HandlerRequestCallback extends BaseCallback {

	HandlerRequestCallback(Handler handler, HttpResponse2 request) {
		super(handler, request);
	}

	@Override
	protected void onSuccess(HttpResponse2 request) {

	}

	@Override
	protected void onFailure(HttpResponse2 request) {
		
	}
}
