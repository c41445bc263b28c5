/*
 * Exits the app from the main screen's exit dialog. It dismisses the dialog, finishes the activity
 * and stops the player service, then clears downloads, the timer and the image memory cache.
 * Finally it marks the session logged out, reinitialises orders, clears collections and logs an
 * analytics event.
 */
package com.elmevia.tyyd.app.activities;

import android.content.Intent;
import android.view.View;

import com.elmevia.tyyd.dz.j1bd1.download.DownloadManager;
import com.elmevia.tyyd.audiobook.network.RequestManager;
import com.elmevia.tyyd.dz.j1bd1.http.request.OrderManager;
import com.elmevia.tyyd.audiobook.settings.CollectManager;
import com.elmevia.tyyd.play.PlayerService;
import com.umeng.analytics.MobclickAgent;

final class LogoutClickListener implements View.OnClickListener {
	final MainActivity mainActivity;
	
	LogoutClickListener(final MainActivity activity) {
		mainActivity = activity;
	}
	
	@Override
	public final void onClick(final View v) {
		// A failed dismiss is caught and printed, so the shutdown steps below still run.
		try {
        	mainActivity.exitDialog.dismiss();
        } catch (final Exception ex) {
        	ex.printStackTrace();
        }
		
		// 停止播放
		mainActivity.finish();
		mainActivity.stopService(new Intent(mainActivity, PlayerService.class));
		DownloadManager.clearDownloads();
		
		mainActivity.resetTimer();

		com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
		
		// 清除Session
		RequestManager.getInstance().getSession().getLoginState().setLoggedIn(false);
		OrderManager.getInstance().init();
		CollectManager.clearCollects();
		
		MobclickAgent.onEvent(mainActivity, "");
	}
}
