/*
 * Reports the outcome of a request made for a FeedBackActivity; success and failure take the same
 * path, so the user sees the server's message either way and the screen never stays open after the
 * answer.
 */
package com.elmevia.tyyd.app.activities;

import android.app.Activity;

import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;

/**
 * Both outcomes toast the server message, then close the activity.
 */
final class FeedbackCommitCallback extends BaseCallback {
    /**
     * The screen that receives the toast and is finished; stored apart from the Activity handed to
     * the base class, though callers may pass the same object for both.
     */
    final FeedBackActivity activity;

    FeedbackCommitCallback(FeedBackActivity feedBackActivity, Activity activity1, HttpRequest response) {
        super(activity1, response);
        activity = feedBackActivity;
    }

    @Override
    protected final void onSuccess(HttpRequest response) {
        ToastHelper.makeText(activity, response.message, 0).show();
        activity.finish();
    }

    @Override
    protected final void onFailure(HttpRequest response) {
        ToastHelper.makeText(activity, response.message, 0).show();
        activity.finish();
    }
}
