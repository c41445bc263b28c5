package com.elmevia.tyyd.audiobook;

import com.elmevia.tyyd.audiobook.network.UpdateCheckRequest;

/**
 * Task of opening update dialog.<br>
 */
final class UpdateDialogTask implements Runnable {

	/** Global data. */
	private final UpdateCheckRequest info;
	/** Update check callback. */
	private final UpdateCheckCallback callback;
	
	/**
	 * New dialog task.<br>
	 * 
	 * @param myCb
	 *            UpdateCheckCallback
	 * @param myInfo
	 *            UpdateCheckRequest
	 */
	UpdateDialogTask(UpdateCheckCallback myCb, UpdateCheckRequest myInfo) {
		// The callback is held only to reach its loading instance when the task runs.
		this.callback = myCb;
		this.info = myInfo;
	}
	
	@Override
	public void run() {
		// Runs on the handler 400 ms after a successful check, unless a later response removed it
		// first.
		callback.loading.showUpdateDialog(info);
	}
	
}
