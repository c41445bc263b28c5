/*
 * Playback callback that redraws the whole PlayListAdapter on each playback update, so every row
 * re-binds its play button.
 */
package com.elmevia.tyyd.dz.j1bd1.adapters.downloaded;

import com.elmevia.tyyd.play.PlaybackListener;

final class PlayListener implements PlaybackListener {
	final PlayListAdapter adapter;

	PlayListener(PlayListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onPlaybackUpdate() {
		this.adapter.notifyDataSetChanged();
	}
}
