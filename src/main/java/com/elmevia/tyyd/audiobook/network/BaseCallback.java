package com.elmevia.tyyd.audiobook.network;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * Receives the outcome of a request sent by RequestManager: on the activity's UI thread (dropped once the activity
 * has finished) or posted to the handler.
 */
public abstract class BaseCallback {
	final HttpResponse2 request;
	private final WeakReference activityRef;
	private final Handler handler;

	public BaseCallback(Activity activity, HttpResponse2 request) {
		this.request = request;
		activityRef = new WeakReference(activity);
		handler = null;
	}

	public BaseCallback(Handler handler, HttpResponse2 request) {
		this.request = request;
		activityRef = null;
		this.handler = handler;
	}

	protected abstract void onSuccess(HttpResponse2 response);

	protected void onFailure(HttpResponse2 response) {
		Log.w("BaseCallback", "request failed: " + response.message);
	}

	/** The activity, or null for a Handler callback or a finished activity. */
	public Activity getActivity() {
		Activity activity = activityRef == null ? null : (Activity) activityRef.get();
		return activity == null || activity.isFinishing() ? null : activity;
	}

	final void deliver(final boolean success) {
		Runnable hook = new Runnable() {
			@Override
			public void run() {
				if (handler == null && getActivity() == null) {
					return;
				}
				if (success) {
					onSuccess(request);
				} else {
					onFailure(request);
				}
			}
		};
		if (handler != null) {
			handler.post(hook);
		} else if (getActivity() != null) {
			getActivity().runOnUiThread(hook);
		}
	}
}
