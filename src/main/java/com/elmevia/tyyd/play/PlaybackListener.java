package com.elmevia.tyyd.play;

/**
 * Told whenever the playing book, chapter or play state changes, to redraw.
 */
public interface PlaybackListener {
	void onPlaybackUpdate();
}
