/*
 * Image loading listener: a loaded bitmap is shown through VersionDialogs, while a failed load or
 * a null bitmap opens ApiConfig.clientUrl in WebViewActivity instead.
 */
package com.elmevia.tyyd.app.activities;

import android.graphics.Bitmap;

import android.view.View;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.elmevia.tyyd.share.dialogs.VersionDialogs;
import com.elmevia.tyyd.audiobook.network.ApiConfig;

final class QrCodeLoadListener extends SimpleImageLoadingListener {

    final SettingsActivity activity;

    QrCodeLoadListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        WebViewActivity.startUrl(activity, ApiConfig.clientUrl);
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
        // A completed load can still deliver a null bitmap, so that case falls back to the same
        // web page as a failure.
        if (null != loadedBitmap) {
            VersionDialogs.show(activity, loadedBitmap, null);
        } else {
            WebViewActivity.startUrl(activity, ApiConfig.clientUrl);
        }
    }

    /**
     * Cancelled loads show nothing and open no page.
     */
    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
    }
}
