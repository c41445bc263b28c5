package com.elmevia.tyyd.dz.j1bd1.play.data;

import com.elmevia.tyyd.play.PlaybackManager;

/**
 * The application's handle on the play side: creating it sets up the playback facade.
 */
public final class PlayData {
	public PlayData() {
		PlaybackManager.init();
	}
}
