package com.elmevia.tyyd.app.activities;

import android.view.View;

/**
 * Retry for the series list error view: hides the error view, then calls reloadList.
 */
final class SeriesRetryClickListener implements View.OnClickListener {

    final SeriesBookListCallback callback;

    SeriesRetryClickListener(SeriesBookListCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        // The error view may be absent, so hiding it is skipped when null.
        if (callback.activity.errorView != null) {
            callback.activity.errorView.setVisibility(View.GONE);
        }
        callback.activity.reloadList();
    }
}
