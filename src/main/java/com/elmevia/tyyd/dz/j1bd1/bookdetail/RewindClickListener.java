/*
 * Skips playback back on PlayPage's rewind button and replays the button's animation.
 */
package com.elmevia.tyyd.dz.j1bd1.bookdetail;

import android.content.Context;
import android.view.View;

import com.elmevia.tyyd.play.PlaybackManager;

final class RewindClickListener implements View.OnClickListener {
    final PlayPage owner;

    RewindClickListener(PlayPage playPage) {
        owner = playPage;
    }

    @Override
    public final void onClick(View v) {
        owner.onUserInteraction();
        // Clicks while the rewind animation is still running do nothing except log the analytics
        // event.
        if (owner.rewindButton.getAnimation() == null || owner.rewindButton.getAnimation().hasEnded()) {
            if (owner.durationMs > 0) {
                int position = owner.positionMs - PlayPage.SKIP_MS;
                // No seek happens when the duration is 0 or less, or when going back SKIP_MS would
                // pass the start; the animation still replays.
                if (position >= 0) {
                    PlaybackManager.getInstance();
                    PlaybackManager.seekTo((Context) owner.activityRef.get(), position);
                }
            }
            owner.rewindButton.clearAnimation();
            owner.rewindButton.startAnimation(owner.rewindAnimation);
        }
        com.umeng.analytics.MobclickAgent.onEvent((Context) owner.activityRef.get(), "");
    }
}
