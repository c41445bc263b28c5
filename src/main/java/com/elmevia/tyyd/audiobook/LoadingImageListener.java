package com.elmevia.tyyd.audiobook;

import android.graphics.Bitmap;

import com.a.a.b.a.d;

/**
 * Image download listener.<br>
 */
final class LoadingImageListener implements d {

    /** Global loading. */
    private final Loading loading;

    /**
     * New image listener.<br>
     * 
     * @param myLoading
     *            Loading
     */
    LoadingImageListener(Loading myLoading) {
        this.loading = myLoading;
    }

    @Override
    public void b() {
    }

    /**
     * A null bitmap falls back to the default splash, so some splash is always shown.
     */
    @Override
    public void a(String imageUri, Bitmap loadedImage) {
        if (loadedImage != null) {
            loading.showSplash(loadedImage);
        } else {
            loading.showDefaultSplash();
        }
    }

    /**
     * The no-argument callback also falls back to the default splash.
     */
    @Override
    public void a() {
        loading.showDefaultSplash();
    }

}
