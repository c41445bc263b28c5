package com.elmevia.tyyd.audiobook.network;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Receives the outcome of a request sent by RequestManager: on the UI thread, or posted to the handler. An
 * answer still reaches a callback whose activity has finished since the request was sent.
 */
public abstract class BaseCallback {
	final HttpRequest request;
	private final Activity activity;
	private final Handler handler;

	public BaseCallback(Activity activity, HttpRequest request) {
		this.request = request;
		this.activity = activity;
		handler = new Handler(Looper.getMainLooper());
	}

	public BaseCallback(Handler handler, HttpRequest request) {
		this.request = request;
		activity = null;
		this.handler = handler;
	}

	protected abstract void onSuccess(HttpRequest response);

	protected void onFailure(HttpRequest response) {
		Log.w("BaseCallback", "request failed: " + response.message);
	}

	/** The activity, or null for a Handler callback. */
	public Activity getActivity() {
		return activity;
	}

	final void deliver(final boolean success) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (success) {
					onSuccess(request);
				} else {
					onFailure(request);
				}
			}
		});
	}
}
