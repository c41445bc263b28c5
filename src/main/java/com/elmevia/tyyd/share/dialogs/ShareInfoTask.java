/*
 * Handles the book detail response for the share dialog. It copies a non-empty book name into the
 * title and rebuilds the share text, applies the noPrompt flag and starts the cover load. A failed
 * response changes nothing.
 */
package com.elmevia.tyyd.share.dialogs;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.DetailRequest;
import com.elmevia.tyyd.audiobook.network.HttpRequest;

final class ShareInfoTask extends BaseCallback {

    final ShareDialog dialog;

    ShareInfoTask(ShareDialog dialog, Activity activity, HttpRequest request) {
        super(activity, request);
        this.dialog = dialog;
    }

    @Override
    protected final void onSuccess(HttpRequest response) {
        DetailRequest request = (DetailRequest) response;
        if (request.book != null) {
            String bookName;
            bookName = request.book.name;
            if (!TextUtils.isEmpty(bookName)) {
                dialog.shareTitle = bookName;
                // Needed because shareText and shareUrl were formatted earlier with the caller's
                // title.
                dialog.refreshShareText();
            }
            dialog.noPrompt = request.book.noPrompt;
            // Either flag hides the prompt; this code never shows it again.
            if (dialog.noPrompt || dialog.promptHidden) {
                dialog.promptView.setVisibility(View.GONE);
            }
            dialog.loadCover(request.book.coverUrl);
        }
    }

    @Override
    protected final void onFailure(HttpRequest response) {
    }

}
