/*
 * Receives the result of downloading the splash image and makes Loading show either that bitmap or
 * its default splash. Success with a bitmap, success without one, and failure each lead to exactly
 * one show call.
 */
package com.elmevia.tyyd.audiobook;

import android.graphics.Bitmap;

import android.view.View;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 * Image download listener.<br>
 */
final class LoadingImageListener extends SimpleImageLoadingListener {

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

    /**
     * A cancelled load shows nothing; only completion or failure leads to a splash.
     */
    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A completed load can still deliver a null bitmap, which falls back to the default splash
        // just as a failure does.
        if (loadedImage != null) {
            loading.showSplash(loadedImage);
        } else {
            loading.showDefaultSplash();
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        loading.showDefaultSplash();
    }

}
