/*
 * Handles the play button on PlayPage: every click counts as user interaction and logs an
 * analytics event. Each click either starts the shown book through play with a null chapter and
 * position 0, or toggles the playback the player already holds.
 */
package com.elmevia.tyyd.dz.j1bd1.bookdetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.elmevia.tyyd.dz.j1bd1.play.data.Book;
import com.elmevia.tyyd.play.PlaybackManager;

final class PlayToggleClickListener implements View.OnClickListener {
    final PlayPage owner;

    PlayToggleClickListener(PlayPage playPage) {
        owner = playPage;
    }

    @Override
    public final void onClick(View v) {
        owner.onUserInteraction();
        Book held = PlaybackManager.getInstance().getState().book;
        // The shown book, when the player holds another or none, starts at its saved chapter and position.
        if (owner.bookInfo != null && (held == null || !TextUtils.equals(held.getId(), owner.bookInfo.getId()))) {
            owner.play(owner.bookInfo.getId(), null, 0);
        } else {
            PlaybackManager.togglePlay((Context) owner.activityRef.get());
        }
        com.umeng.analytics.MobclickAgent.onEvent((Context) owner.activityRef.get(), "");
    }
}
