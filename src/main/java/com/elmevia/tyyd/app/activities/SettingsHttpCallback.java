/*
 * Request callback for SettingsActivity whose success and failure handlers are both empty, so
 * responses routed here change nothing beyond what BaseCallback itself does.
 */
package com.elmevia.tyyd.app.activities;

import android.app.Activity;

import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HttpRequest;

final class SettingsHttpCallback extends BaseCallback {

    final SettingsActivity activity;

    SettingsHttpCallback(SettingsActivity activity, Activity statusDelegate, HttpRequest resp) {
        super(statusDelegate, resp);
        this.activity = activity;
    }

    @Override
    protected final void onSuccess(HttpRequest resp) {
    }

    @Override
    protected final void onFailure(HttpRequest resp) {
    }

}
