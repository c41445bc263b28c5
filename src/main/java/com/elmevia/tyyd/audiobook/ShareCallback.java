/*
 * Reports share and bind outcomes from the ShareController as short toasts shown on the Loading
 * activity. Bind failures and both login callbacks are deliberately left empty.
 */
package com.elmevia.tyyd.audiobook;

import android.widget.Toast;

import com.elmevia.tyyd.audiobook.settings.BindListener;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;

/**
 * Social bind/share callback.<br>
 */
final class ShareCallback implements BindListener {

	/** Loading instance. */
	private final Loading loading;
	
	/**
	 * New callback.<br>
	 * 
	 * @param l Loading instance
	 */
	ShareCallback(Loading l) {
		this.loading = l;
	}
	
	/**
	 * Bind failures produce no toast, unlike share failures.
	 */
	@Override
	public void onBindFailed(int platform, String message) {
	}

	@Override
	public void onBindSuccess(int platform) {
		ToastHelper.makeText(loading, R.string.bind_success, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onLoginFailed(Object data) {
		
	}

	@Override
	public void onShareFailed(int platform, String message) {
		// Share failures toast a generic message; the platform and message arguments are not shown
		// to the user.
		ToastHelper.makeText(loading, R.string.share_failed, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onLoginResult(int platform, Object message) {
	}

	@Override
	public void onShareSuccess(int platform) {
		ToastHelper.makeText(loading, R.string.share_success, Toast.LENGTH_SHORT).show();
	}

}
