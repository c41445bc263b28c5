/*
 * Handles the result of a collect request started by RequestLauncher.collectBook. On success it
 * records the book in CollectManager, asks the recent-collection list and the player to refresh,
 * and shows a toast. On failure it shows the server's message and, for error code 1026, still
 * updates local collect state and the player.
 */
package com.elmevia.tyyd.audiobook.network;

import android.app.Activity;
import android.widget.Toast;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.TytsApplication;
import com.elmevia.tyyd.app.activities.PlayerActivity;
import com.elmevia.tyyd.app.fragment.RecentCollectionFragment;
import com.elmevia.tyyd.dz.j1bd1.http.response.AttentionRequest;
import com.elmevia.tyyd.dz.j1bd1.http.response.SwitchRequest;
import com.elmevia.tyyd.audiobook.settings.CollectManager;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;

final class CollectBookCallback extends BaseCallback {
	CollectBookCallback(Activity context, HttpRequest request) {
		super(context, request);
	}

	@Override
	protected void onSuccess(HttpRequest request) {
		final TytsApplication context = TytsApplication.getInstance();
		// The cast assumes a CollectRequest, which is what collectBook creates. Any other request
		// type throws ClassCastException before any state changes.
		CollectManager.addCollect(((CollectRequest) request).bookId);
		RecentCollectionFragment.sendRefreshBroadcast(context);
		PlayerActivity.notifyUpdate(context);
		ToastHelper.makeText(context, context.getString(R.string.collect_success), Toast.LENGTH_SHORT).show();
		// The log switch check runs only while the callback still has an activity.
		if (getActivity() != null &&
				request instanceof CollectRequest) {
			SwitchRequest.isLogEnabled(AttentionRequest.PATH);
		}
	}

	@Override
	protected void onFailure(HttpRequest request) {
		TytsApplication context = TytsApplication.getInstance();
		// 已收藏过时按收藏成功处理
		if (request.errorCode == 1026) {
			CollectManager.addCollect(((CollectRequest) request).bookId);
			PlayerActivity.notifyUpdate(context);
		}
		// The server's message is shown in every failure case, including 1026. Unlike onSuccess,
		// no RecentCollectionFragment refresh broadcast is sent.
		ToastHelper.makeText(context, request.message, Toast.LENGTH_SHORT).show();
	}
}
