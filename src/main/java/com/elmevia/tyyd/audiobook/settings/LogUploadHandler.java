/*
 * Callback for the log upload request. Its success and failure handlers both do nothing, so the
 * outcome is neither reported nor retried.
 */
package com.elmevia.tyyd.audiobook.settings;

import android.os.Handler;

import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HttpRequest;

final class LogUploadHandler extends BaseCallback {
	
	LogUploadHandler(Handler handler, HttpRequest httpResponse) {
		super(handler, httpResponse);
	}
	
	@Override
	protected final void onSuccess(HttpRequest response) {
	}

	@Override
	protected final void onFailure(HttpRequest response) {
	}
}
