/*
 * Reacts to progress bar changes on PlayPage. Each change counts as user interaction, fades the
 * seek time label in if it is hidden, sets the label to the time at that progress and moves it
 * along with the thumb. Only changes made by the user also seek playback and schedule the label to
 * hide.
 */
package com.elmevia.tyyd.dz.j1bd1.bookdetail;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.elmevia.tyyd.play.PlaybackManager;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.dz.skin.theme.CustomProgressListener;
import com.elmevia.tyyd.dz.skin.theme.ThemeCustomProgressBar;

final class PlaybackSeekListener implements CustomProgressListener {
    final PlayPage owner;

    PlaybackSeekListener(PlayPage playPage) {
        owner = playPage;
    }

    @Override
    public final void onProgressChanged(ThemeCustomProgressBar progressBar, int progress, boolean fromUser) {
        owner.onUserInteraction();
        if (owner.seekTimeLabel.getVisibility() != View.VISIBLE) {
            owner.seekTimeLabel.setVisibility(View.VISIBLE);
            owner.seekTimeLabel.startAnimation(owner.seekTimeFadeInAnimation);
        }
        int max = progressBar.getMax();
        if (max > 0) {
            // Seconds at the thumb are progress times durationMs divided by max; the 1L keeps the
            // product in long. Example: progress 500 of max 1000 with durationMs 7,200,000 gives
            // 3,600,000,000, which is past the int range, and the result is 3,600 seconds.
            owner.seekTimeLabel.setText(AppUtils.formatDuration((int) (progress * 1L * owner.durationMs / max / 1000L)));
            // keep the time label centered above the thumb
            RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) owner.seekTimeLabel.getLayoutParams();
            int halfWidth = owner.seekTimeLabel.getWidth() / 2;
            // minMargin puts the label's centre over the thumb at progress 0, and the margin grows
            // linearly to the thumb's rightmost position at progress max.
            int minMargin = owner.progressBar.getLeft() + owner.progressBar.getPaddingLeft() + owner.progressBar.getThumbRadius() - halfWidth;
            layoutparams.leftMargin = (progress * ((owner.progressBar.getRight() - owner.progressBar.getThumbRadius() - owner.progressBar.getPaddingRight() - halfWidth) - minMargin)) / max + minMargin;
        }
        if (fromUser) {
            if (owner.seekTimeLabel.getVisibility() == View.VISIBLE) {
                if (owner.seekTimeHandler == null) {
                    // Created on the first user seek, so it runs on that thread's looper.
                    owner.seekTimeHandler = new Handler();
                }
                if (owner.hideSeekTimeTask == null) {
                    owner.hideSeekTimeTask = new HideSeekTimeTask(this);
                }
                // Removing the pending task before posting it again restarts the 500 ms delay, so
                // the label hides half a second after the last change.
                owner.seekTimeHandler.removeCallbacks(owner.hideSeekTimeTask);
                owner.seekTimeHandler.postDelayed(owner.hideSeekTimeTask, 500L);
            }
            PlaybackManager.getInstance();
            PlaybackManager.seekToFraction((Context) owner.activityRef.get(), progress * 1.0F / 1000F);
        }
    }

}
