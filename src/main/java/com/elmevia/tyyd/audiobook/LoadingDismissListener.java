package com.elmevia.tyyd.audiobook;

import android.content.DialogInterface;

/**
 * Listener for dialog dismiss.<br>
 */
final class LoadingDismissListener implements DialogInterface.OnDismissListener {

	/** Loading instance. */
	private final Loading loading;
	
	/**
	 * New listener.<br>
	 * 
	 * @param l Loading instance
	 */
	LoadingDismissListener(Loading l) {
		this.loading = l;
	}
	
	/**
	 * Any dismiss, whatever the reason, continues loading with step 2.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		loading.proceed(2);
	}
	
}
