/*
 * Takes the result of an asynchronous cover image load and stores it on the owning share dialog as
 * compressed bytes. A later Yixin web-page share then uses the cover as its thumbnail.
 */
package com.elmevia.tyyd.share.dialogs;

import android.graphics.Bitmap;
import android.view.View;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

final class CoverLoadListener extends SimpleImageLoadingListener {

    final ShareDialog dialog;

    CoverLoadListener(ShareDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // This overwrites coverData. While coverData stays null, shareToYixin falls back to the
        // launcher-icon thumbData. A failed or cancelled load leaves the previous value as it is.
        dialog.coverData = im.yixin.sdk.util.BitmapUtil.bmpToByteArray(bitmap, false);
    }


    @Override
    public final void onLoadingCancelled(String imageUri, View view) {

    }


}
