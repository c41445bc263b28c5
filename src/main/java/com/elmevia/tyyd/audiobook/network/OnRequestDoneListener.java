package com.elmevia.tyyd.audiobook.network;

/**
 * Told when a request sent through RequestLauncher.uncollectBook has been answered.
 */
public interface OnRequestDoneListener {
	void onRequestDone(HttpRequest request, boolean success);
}
