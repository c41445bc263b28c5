/*
 * Handles the confirm button of the adapter's confirm dialog. The request stored as the dialog's
 * tag starts a download of its chapters, and then a loading dialog is shown.
 */
package com.elmevia.tyyd.dz.j1bd1.adapters.downloaded;

import android.content.Context;
import android.view.View;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.share.dialogs.LoadingDialog;
import com.elmevia.tyyd.dz.j1bd1.download.DownloadManager;

final class ConfirmClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.button_sure) {
            Object obj = owner.confirmDialog.getTag();
            // Any other tag, or a null one, makes the click do nothing.
            if (obj instanceof DownloadRequest) {
                DownloadRequest downloadrequest = (DownloadRequest) obj;
                DownloadManager.getInstance().startDownload(downloadrequest.bookId,
                        downloadrequest.chapters);
                // The loading dialog is created once from the adapter's weakly held context and
                // reused after that.
                if (owner.loadingDialog == null)
                    owner.loadingDialog = new LoadingDialog((Context) owner.contextRef.get());
                owner.loadingDialog.show();
            }
        }
    }

    final DownloadListAdapter owner;

    ConfirmClickListener(DownloadListAdapter adapter) {
        owner = adapter;
    }
}
