package com.elmevia.tyyd.share.dialogs;

import android.app.Activity;

import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.audiobook.network.VersionInfo;

/**
 * Keeps the main app's version info (its QR code and download address) for the settings row that
 * offers the main app; without it the row opens the main app's web page.
 */
public final class VersionInfoCallback extends BaseCallback {

    public VersionInfoCallback(Activity activity, HttpRequest request) {
        super(activity, request);
    }

    @Override
    protected final void onSuccess(HttpRequest response) {
        VersionDialogs.versionInfo = (VersionInfo) response;
    }
}
