package com.elmevia.tyyd.dz.j1bd1.bookdetail;

import android.content.Context;
import android.view.View;

import com.elmevia.tyyd.play.PlaybackManager;

final class PlayToggleClickListener implements View.OnClickListener {
    final BookDetailPanel owner;

    PlayToggleClickListener(BookDetailPanel bookDetailPanel) {
        owner = bookDetailPanel;
    }

    @Override
    public final void onClick(View v) {
        owner.onUserInteraction();
        PlaybackManager.getInstance();
        PlaybackManager.togglePlay((Context) owner.activityRef.get());
        com.umeng.analytics.MobclickAgent.onEvent((Context) owner.activityRef.get(), "");
    }
}
