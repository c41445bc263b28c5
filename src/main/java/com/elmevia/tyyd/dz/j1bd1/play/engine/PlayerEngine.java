/*
 * Contract for playing one chapter at a time; DefaultPlayerEngine measures positions and durations
 * in MediaPlayer milliseconds.
 */
package com.elmevia.tyyd.dz.j1bd1.play.engine;

import com.elmevia.tyyd.dz.j1bd1.play.data.Chapter;

public interface PlayerEngine {
	void setListener(PlayerEngineListener listener);

	void play(Chapter chapter);

	void pause();

	void stop();

	boolean isPlaying();

	void seekTo(int position);

	void seekToRatio(float ratio);

	Chapter getCurrentChapter();

	int getDuration();

	int getCurrentPosition();
}
