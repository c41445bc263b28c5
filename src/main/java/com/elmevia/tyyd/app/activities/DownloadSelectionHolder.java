package com.elmevia.tyyd.app.activities;

/** Carries the download screen to its confirm listener. */
final class DownloadSelectionHolder {
	final DownloadSelectionActivity activity;

	DownloadSelectionHolder(DownloadSelectionActivity activity) {
		this.activity = activity;
	}
}
