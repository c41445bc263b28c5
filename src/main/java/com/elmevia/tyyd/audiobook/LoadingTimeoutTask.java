package com.elmevia.tyyd.audiobook;

/**
 * Timeout task.<br>
 * When nothing has been shown yet when it runs, loading is treated as timed out.<br>
 */
final class LoadingTimeoutTask implements Runnable {
	
	/** Global Loading. */
	private final Loading loading;

	/**
	 * New timeout task.<br>
	 * 
	 * @param l
	 *            Loading instance
	 */
	LoadingTimeoutTask(Loading l) {
		this.loading = l;
	}

	@Override
	public void run() {
		// Does nothing in start mode 1 or while loading is busy.
		if (loading.startMode == 1 || loading.isBusy()) {
			return;
		}
		// A pending dialog or view means the user has something on screen, so there is no timeout.
		if (loading.pendingDialog == null && loading.pendingView == null) {
			// time out
			loading.proceed(3);
		}
	}
}
