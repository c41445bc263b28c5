package com.elmevia.tyyd.app.activities;

import android.app.Activity;

import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HttpResponse2;

/**
 * Callback for a settings request whose success and failure are both ignored here.
 */
final class SettingsHttpCallback extends BaseCallback {

    final SettingsActivity activity;

    SettingsHttpCallback(SettingsActivity activity, Activity statusDelegate, HttpResponse2 resp) {
        super(statusDelegate, resp);
        this.activity = activity;
    }

    @Override
    protected final void onSuccess(HttpResponse2 resp) {
    }

    @Override
    protected final void onFailure(HttpResponse2 resp) {
    }

}
