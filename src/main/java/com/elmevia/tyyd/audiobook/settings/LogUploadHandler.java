package com.elmevia.tyyd.audiobook.settings;

import android.os.Handler;

import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HttpResponse2;

final class LogUploadHandler extends BaseCallback {
	
	LogUploadHandler(Handler handler, HttpResponse2 httpResponse) {
		super(handler, httpResponse);
	}
	
	@Override
	protected final void onSuccess(HttpResponse2 response) {
	}

	@Override
	protected final void onFailure(HttpResponse2 response) {
	}
}
