package com.elmevia.tyyd.app.activities;

import android.graphics.Bitmap;

import com.a.a.b.a.d;
import com.elmevia.tyyd.share.dialogs.VersionDialogs;
import com.elmevia.tyyd.audiobook.network.ApiConfig;

/**
 * Shows the loaded bitmap in a dialog, or opens the client page when no bitmap is available.
 */
final class QrCodeLoadListener implements d {

    final SettingsActivity activity;

    QrCodeLoadListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        WebViewActivity.startUrl(activity, ApiConfig.clientUrl);
    }

    @Override
    public final void a(String imageUri, Bitmap loadedBitmap) {
        // A null bitmap falls back to the same web page as a().
        if (null != loadedBitmap) {
            VersionDialogs.show(activity, loadedBitmap, null);
        } else {
            WebViewActivity.startUrl(activity, ApiConfig.clientUrl);
        }
    }

    @Override
    public final void b() {
    }
}
