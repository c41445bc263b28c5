/*
 * Handles the book detail request for the lock screen. On success the detail's summary is shown in
 * text_2. On failure the response is only written to the debug log and the screen is left
 * unchanged.
 */
package com.elmevia.tyyd.app.activities;

import android.app.Activity;
import android.util.Log;
import android.widget.TextView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.DetailRequest;
import com.elmevia.tyyd.audiobook.network.HttpRequest;

final class LockScreenCallback extends BaseCallback {
    final LockScreenActivity activity;

    LockScreenCallback(LockScreenActivity lockScreenActivity, Activity activity1, HttpRequest response) {
        super(activity1, response);
        activity = lockScreenActivity;
    }

    @Override
    protected final void onSuccess(HttpRequest response) {
        TextView textview = (TextView) activity.findViewById(R.id.text_2);
        // The response is cast to DetailRequest, and its detail must be non-null here.
        textview.setText(((DetailRequest) response).detail.summary);
    }

    @Override
    protected final void onFailure(HttpRequest response) {
        Log.d("Debug", response.toString());
    }
}
