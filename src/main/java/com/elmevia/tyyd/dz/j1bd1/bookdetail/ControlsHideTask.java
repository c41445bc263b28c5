/*
 * Runnable that syncs the owning PlayPage's play state and then hides its rewind, forward,
 * previous and next buttons with the shared fade-out animation.
 */
package com.elmevia.tyyd.dz.j1bd1.bookdetail;

import android.view.View;

final class ControlsHideTask implements Runnable {
    final PlayPage owner;

    ControlsHideTask(PlayPage playPage) {
        owner = playPage;
    }

    @Override
    public final void run() {
        owner.syncPlayState();
        // Visibility is set before each animation starts, so every button stays hidden once the
        // fade ends.
        owner.rewindButton.setVisibility(View.INVISIBLE);
        owner.rewindButton.startAnimation(owner.controlsFadeOutAnimation);
        owner.forwardButton.setVisibility(View.INVISIBLE);
        owner.forwardButton.startAnimation(owner.controlsFadeOutAnimation);
        owner.previousButton.setVisibility(View.INVISIBLE);
        owner.previousButton.startAnimation(owner.controlsFadeOutAnimation);
        owner.nextButton.setVisibility(View.INVISIBLE);
        owner.nextButton.startAnimation(owner.controlsFadeOutAnimation);
    }

}
