/*
 * Handles a tap on the player page's collect button. If the page shows a book with an id, it asks
 * RequestLauncher to collect that book. For a logged-in user it first restarts the controls' hide
 * timer and plays the icon's pulse and burst animations. Without a book id it does nothing.
 */
package com.elmevia.tyyd.dz.j1bd1.bookdetail;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.elmevia.tyyd.audiobook.network.RequestLauncher;
import com.elmevia.tyyd.audiobook.settings.AppUtils;

final class CollectClickListener implements View.OnClickListener {
    final PlayPage owner;

    CollectClickListener(PlayPage playPage) {
        owner = playPage;
    }

    @Override
    public final void onClick(View v) {
        if (owner.bookInfo != null && !TextUtils.isEmpty(owner.bookInfo.getId())) {
            if (AppUtils.isLoggedIn()) {
                owner.resetControlsTimer();
                owner.actionIcon.startAnimation(owner.actionIconAnimation);
                owner.actionEffect.startAnimation(owner.actionEffectAnimation);
            }
            RequestLauncher.collectBook((Activity) owner.activityRef.get(), owner.bookInfo.getId());
        }
    }
}
