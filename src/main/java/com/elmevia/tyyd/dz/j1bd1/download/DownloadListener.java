package com.elmevia.tyyd.dz.j1bd1.download;

public interface DownloadListener {
	/** The task list was replaced (restored, cleared or a book deleted). */
	void onDownloadsReset();

	/** Tasks were added. */
	void onDownloadsUpdated();

	/** A task progressed (progressOnly true) or changed its state (false). */
	void onDownloadStateChanged(DownloadTask task, boolean progressOnly);
}
