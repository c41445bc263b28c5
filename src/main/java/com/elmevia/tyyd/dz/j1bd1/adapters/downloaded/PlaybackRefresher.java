/*
 * Redraws the whole downloaded-book list on every playback update, so each row's play button is
 * bound again.
 */
package com.elmevia.tyyd.dz.j1bd1.adapters.downloaded;

import com.elmevia.tyyd.play.PlaybackListener;

final class PlaybackRefresher implements PlaybackListener {

    final DownloadedBookAdapter owner;

    PlaybackRefresher(DownloadedBookAdapter adapter) {
        owner = adapter;
    }

    @Override
    public final void onPlaybackUpdate() {
        owner.notifyDataSetChanged();
    }
}
