/*
 * Fades out the seek time label of the PlayPage reached through the listener's owner;
 * PlaybackSeekListener posts it 500 ms after the user's latest seek.
 */
package com.elmevia.tyyd.dz.j1bd1.bookdetail;

import android.view.View;

final class HideSeekTimeTask implements Runnable {
    final PlaybackSeekListener owner;

    HideSeekTimeTask(PlaybackSeekListener playbackseeklistener) {
        owner = playbackseeklistener;
    }

    @Override
    public final void run() {
        owner.owner.seekTimeLabel.setVisibility(View.INVISIBLE);
        owner.owner.seekTimeLabel.startAnimation(owner.owner.seekTimeFadeOutAnimation);
    }
}
