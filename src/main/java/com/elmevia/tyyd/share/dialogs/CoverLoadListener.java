package com.elmevia.tyyd.share.dialogs;

import android.graphics.Bitmap;

final class CoverLoadListener implements com.a.a.b.a.d {

    final ShareDialog dialog;

    CoverLoadListener(ShareDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public final void a() {

    }

    @Override
    public final void a(String imageUri, Bitmap bitmap) {
        // These cover bytes replace the launcher icon thumbnail in later Yixin shares.
        dialog.coverData = im.yixin.sdk.a.a.a(bitmap, false);
    }


    @Override
    public final void b() {

    }


}
