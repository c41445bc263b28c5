/*
 * Keeps service.downloadTasks refreshed from DownloadManager on each reset or update, and when a
 * task of the current book finishes, sets the matching chapter's local path to the task's file.
 */
package com.elmevia.tyyd.play;

import android.text.TextUtils;

import com.elmevia.tyyd.dz.j1bd1.download.DownloadListener;
import com.elmevia.tyyd.dz.j1bd1.download.DownloadManager;
import com.elmevia.tyyd.dz.j1bd1.download.DownloadTask;
import com.elmevia.tyyd.dz.j1bd1.play.data.Chapter;

/** Keeps the service's task list current and points a finished chapter at its file. */
final class DownloadCallback implements DownloadListener {
	final PlayerService service;

	DownloadCallback(PlayerService service) {
		this.service = service;
	}

	@Override
	public final void onDownloadsReset() {
		service.downloadTasks = DownloadManager.getInstance().getTasks();
	}

	@Override
	public final void onDownloadsUpdated() {
		service.downloadTasks = DownloadManager.getInstance().getTasks();
	}

	@Override
	public final void onDownloadStateChanged(DownloadTask task, boolean progressOnly) {
		// Progress-only events are skipped; only a finished task whose bookId equals the current
		// book's id counts, and TextUtils.equals tolerates a null bookId.
		if (!progressOnly && task.state == DownloadTask.STATE_DONE && service.currentBook != null
				&& TextUtils.equals(task.bookId, service.currentBook.getId())) {
			Chapter chapter = service.currentBook.findChapter(task.chapterId);
			// A chapter not found in the loaded book is left alone.
			if (chapter != null) {
				chapter.setLocalPath(task.filePath);
			}
		}
	}
}
