/*
 * Callbacks an engine raises during a chapter's life, from start through progress to completion,
 * error or release.
 */
package com.elmevia.tyyd.dz.j1bd1.play.engine;

import com.elmevia.tyyd.dz.j1bd1.play.data.Chapter;

/**
 * What a PlayerEngine reports to its owner (the PlayerService).
 */
public interface PlayerEngineListener {
	/**
	 * Asked before each start; DefaultPlayerEngine does not start the player when this returns
	 * false.
	 */
	boolean requestFocus();

	boolean onChapterStart(Chapter chapter);

	void onPlaybackStopped();

	void onProgressUpdate(int position, int duration);

	void onPositionChanged(int position);

	void onPlaybackReset();

	void onChapterPlayed(Chapter chapter);

	void onChapterStopped(Chapter chapter);

	void onChapterError(Chapter chapter);

	void onChapterCompleted(Chapter chapter);

	void onEngineReleased();
}
