package com.elmevia.tyyd.audiobook;

/**
 * Application loading start task.<br>
 */
final class LoadingStartTask implements Runnable {
	
	/** Global loading. */
	private final Loading loading;
	
	/**
	 * New application loading task.<br>
	 * 
	 * @param myLoading
	 *            Loading
	 */
	LoadingStartTask(Loading myLoading) {
		this.loading = myLoading;
	}

	/**
	 * Runs startLoading when the handler reaches this task.
	 */
	@Override
	public void run() {
		loading.startLoading();
	}
	
}
