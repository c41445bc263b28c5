package com.elmevia.tyyd.play;

import com.elmevia.tyyd.dz.j1bd1.play.data.Book;
import com.elmevia.tyyd.dz.j1bd1.play.data.Chapter;

/**
 * Detailed playback events, as PlaybackManager relays them from the PlayerService.
 */
public interface PlayListener {
	/** The book (or its load state) changed. */
	void onBookChanged(Book book, int state);

	/** The current chapter's play state changed. */
	void onPlayStateChanged(Chapter chapter, boolean playing);

	/** The current chapter's position or duration changed. */
	void onChapterProgress(Chapter chapter);

	/** The current chapter stopped playing. */
	void onChapterStopped(Chapter chapter);

	/** The engine was released; nothing plays. */
	void onPlaybackStopped();
}
