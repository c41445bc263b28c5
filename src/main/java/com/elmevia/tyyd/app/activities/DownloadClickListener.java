/*
 * Handles clicks on the download selection screen. A click on button_sure first sets the audio
 * quality setting to 0 and refreshes the chapter list. Every click then may show a download tip,
 * and then either starts the download or reports a missing book.
 */
package com.elmevia.tyyd.app.activities;

import android.text.TextUtils;
import android.view.View;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.share.dialogs.DownloadTipDialog;
import com.elmevia.tyyd.dz.j1bd1.download.DownloadManager;
import com.elmevia.tyyd.dz.j1bd1.play.data.Book;
import com.elmevia.tyyd.audiobook.settings.Settings;

final class DownloadClickListener implements View.OnClickListener {
    final DownloadSelectionHolder owner;

    DownloadClickListener(DownloadSelectionHolder downloadSelectionHolder) {
        super();
        owner = downloadSelectionHolder;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            // Only button_sure changes the setting; any other id goes straight to the shared
            // download path below.
            case R.id.button_sure: {
                Settings.setAudioQuality(0);
                owner.activity.adapter.notifyDataSetChanged();
            }
            default:
                break;
        }
        if (owner.activity.downloadChecker.shouldWarn())
            DownloadTipDialog.show(owner.activity);
        Book book = owner.activity.adapter.getBook();
        // A null book, or one with an empty id, can't be downloaded, so the missing-book handler
        // runs instead.
        if (book == null || TextUtils.isEmpty(book.getId()))
            DownloadManager.handleMissingBook();
        else {
            DownloadManager.init();
            DownloadManager.startDownload(book, owner.activity.orderedChapters, owner.activity.adapter.getSelectedChapters());
        }
    }
}
