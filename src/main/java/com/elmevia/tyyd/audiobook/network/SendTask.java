package com.elmevia.tyyd.audiobook.network;

import android.os.Handler;
import android.util.Log;

/** Sends a listen record; the outcome is only logged. */
final class SendTask extends BaseCallback {
	SendTask(Handler handler, BookRequestParams request) {
		super(handler, request);
	}

	@Override
	protected void onSuccess(HttpResponse2 response) {
		Log.d("SendTask", "listen record sent");
	}
}
