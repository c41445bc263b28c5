package com.elmevia.tyyd.audiobook.network;

import android.os.Handler;

/** Sends a listen record; nothing waits for the outcome. */
final class ListenRecordCallback extends BaseCallback {
	ListenRecordCallback(Handler handler, ListenRecordRequest request) {
		super(handler, request);
	}

	@Override
	protected void onSuccess(HttpRequest response) {
	}
}
