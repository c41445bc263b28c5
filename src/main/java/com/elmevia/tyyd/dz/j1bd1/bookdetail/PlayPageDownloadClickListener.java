/*
 * Opens the download selection screen for the owning PlayPage's book, but only once bookInfo is
 * loaded and has a non-empty id. The activity passed as the context comes from the page's
 * activityRef.
 */
package com.elmevia.tyyd.dz.j1bd1.bookdetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.elmevia.tyyd.app.activities.DownloadSelectionActivity;

final class PlayPageDownloadClickListener implements View.OnClickListener {
    final PlayPage owner;

    PlayPageDownloadClickListener(PlayPage playPage) {
        owner = playPage;
    }

    @Override
    public final void onClick(View v) {
        if (owner.bookInfo != null && !TextUtils.isEmpty(owner.bookInfo.getId())) {
             DownloadSelectionActivity.start((Context) owner.activityRef.get(), owner.bookInfo);
        }
    }

}
