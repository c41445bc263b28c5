/*
 * Image-loader callback that hands its result to PlayerService.showCover, the bitmap on success
 * and null on failure; a cancelled load uses SimpleImageLoadingListener's empty default and
 * changes nothing.
 */
package com.elmevia.tyyd.play;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/** Puts the loaded cover into the notification, or redraws it without one. */
final class CoverLoadCallback extends SimpleImageLoadingListener {
	final PlayerService service;

	CoverLoadCallback(PlayerService service) {
		this.service = service;
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		PlayerService.showCover(service, bitmap);
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		PlayerService.showCover(service, null);
	}
}
