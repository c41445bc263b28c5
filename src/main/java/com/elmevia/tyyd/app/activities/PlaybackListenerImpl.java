/*
 * Forwards each PlayListener event to one refresh method of the PlayerActivity it was built with,
 * keeping no state of its own.
 */
package com.elmevia.tyyd.app.activities;

import com.elmevia.tyyd.dz.j1bd1.play.data.Book;
import com.elmevia.tyyd.dz.j1bd1.play.data.Chapter;
import com.elmevia.tyyd.play.PlayListener;

/** Passes the player's events to PlayerActivity's pages. */
final class PlaybackListenerImpl implements PlayListener {
	final PlayerActivity activity;

	PlaybackListenerImpl(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onBookChanged(Book book, int state) {
		activity.refreshBookPosition(book, state);
	}

	@Override
	public final void onPlayStateChanged(Chapter chapter, boolean playing) {
		activity.refreshPlayState(chapter, playing);
	}

	@Override
	public final void onChapterProgress(Chapter chapter) {
		activity.refreshChapter(chapter);
	}

	@Override
	public final void onChapterStopped(Chapter chapter) {
		activity.refreshChapterState(chapter);
	}

	@Override
	public final void onPlaybackStopped() {
		// A full stop is shown as a paused state with no current chapter.
		activity.refreshPlayState(null, false);
	}
}
