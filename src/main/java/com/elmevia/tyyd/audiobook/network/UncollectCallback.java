/*
 * After a successful DeleteCollectRequest, removes the book from CollectManager, then sends the
 * collection list's refresh broadcast and notifies the player screen, so both run after the stored
 * set has changed. Other request types skip that work and only reach the listener. On failure, the
 * request's message is shown as a short toast before the listener hears false.
 */
package com.elmevia.tyyd.audiobook.network;

import android.app.Activity;
import android.widget.Toast;

import com.elmevia.tyyd.app.activities.PlayerActivity;
import com.elmevia.tyyd.app.fragment.RecentCollectionFragment;
import com.elmevia.tyyd.audiobook.TytsApplication;
import com.elmevia.tyyd.audiobook.settings.CollectManager;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;

/**
 * The answer to a favourite's removal (DeleteCollectRequest): the removed book leaves the
 * collected set; the listener, if any, hears the outcome.
 */
final class UncollectCallback extends BaseCallback {
	private final OnRequestDoneListener listener;

	UncollectCallback(Activity activity, HttpRequest request, OnRequestDoneListener listener) {
		super(activity, request);
		this.listener = listener;
	}

	@Override
	protected void onSuccess(HttpRequest request) {
		// The instanceof check guards the cast; any other request still reports success to the
		// listener.
		if (request instanceof DeleteCollectRequest) {
			TytsApplication context = TytsApplication.getInstance();
			CollectManager.removeCollect(((DeleteCollectRequest) request).bookId);
			RecentCollectionFragment.sendRefreshBroadcast(context);
			PlayerActivity.notifyUpdate(context);
		}
		// listener may be null, in which case only the local update happens.
		if (listener != null) {
			listener.onRequestDone(request, true);
		}
	}

	@Override
	protected void onFailure(HttpRequest request) {
		// request.message is shown as it is, so the toast text is whatever the failed request
		// carries.
		ToastHelper.makeText(TytsApplication.getInstance(), request.message, Toast.LENGTH_SHORT).show();
		if (listener != null) {
			listener.onRequestDone(request, false);
		}
	}
}
