/*
 * Completes the chapter order request for the download selection screen. On success it stores the
 * returned ordered chapters. On either outcome it passes the order (null on failure) and the book
 * data to the adapter, then makes the confirm button clickable again.
 */
package com.elmevia.tyyd.app.activities;

import android.app.Activity;

import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.GetAllChapterOrderInfo;
import com.elmevia.tyyd.audiobook.network.HttpRequest;

final class DownloadSelectionCallback extends BaseCallback {
    final DownloadSelectionActivity activity;

    DownloadSelectionCallback(DownloadSelectionActivity selectionActivity, Activity activity1, HttpRequest response) {
        super(activity1, response);
        activity = selectionActivity;
    }

    @Override
    protected final void onSuccess(HttpRequest response) {
        GetAllChapterOrderInfo orderInfo = (GetAllChapterOrderInfo) response;
        // A null result keeps the activity's earlier ordered chapters, and those are still passed
        // to the adapter.
        if (orderInfo != null)
            activity.orderedChapters = orderInfo.orderedChapters;
        activity.adapter.setOrderedChapters(activity.orderedChapters);
        activity.adapter.setBookData(activity.bookData);
        activity.confirmButton.setClickable(true);
    }

    @Override
    protected final void onFailure(HttpRequest response) {
        activity.adapter.setOrderedChapters(null);
        activity.adapter.setBookData(activity.bookData);
        activity.confirmButton.setClickable(true);
    }
}
