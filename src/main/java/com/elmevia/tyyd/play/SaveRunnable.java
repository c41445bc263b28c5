/*
 * Saves the current book to BookDataManager as a summary that BookConverter builds from it with
 * the current chapter's position and duration; it does nothing without a current book or chapter.
 */
package com.elmevia.tyyd.play;

import com.elmevia.tyyd.dz.j1bd1.play.data.BookConverter;
import com.elmevia.tyyd.dz.j1bd1.play.data.BookDataManager;
import com.elmevia.tyyd.dz.j1bd1.play.data.Chapter;

/** Saves the current book's chapter and position. */
final class SaveRunnable implements Runnable {
	final PlayerService service;

	SaveRunnable(PlayerService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		if (service.currentBook != null) {
			Chapter chapter = service.currentBook.getCurrentChapter();
			if (chapter != null) {
				BookDataManager.getInstance().save(BookConverter.toSummary(service.currentBook,
						chapter.getPosition(), chapter.getDuration()));
			}
		}
	}
}
