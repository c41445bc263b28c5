/*
 * Self-repeating one-second tick: each run passes the current chapter's progress to
 * PlaybackManager and posts itself again on the service's progressHandler; the first run finding
 * nothing playing or no book ends it.
 */
package com.elmevia.tyyd.play;

import com.elmevia.tyyd.dz.j1bd1.play.data.Chapter;

/** While playing, passes the current chapter's progress on once a second. */
final class ProgressRunnable implements Runnable {
	final PlayerService service;

	ProgressRunnable(PlayerService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		if (service.isPlaying() && service.currentBook != null) {
			Chapter chapter = service.currentBook.getCurrentChapter();
			if (chapter != null) {
				PlaybackManager.getInstance().notifyChapterChanged(chapter);
			}
			service.progressHandler.postDelayed(this, 1000);
		}
	}
}
