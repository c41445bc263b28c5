package com.elmevia.tyyd.audiobook;

import android.view.View;
import android.widget.ImageView;

/**
 * Image view click listener.<br>
 */
final class ShareImageClickListener implements View.OnClickListener {

	/** Global listener. */
	private final View.OnClickListener listener;
	/** Global loading. */
	private final Loading loading;
	/** Global image view. */
	private final ImageView imageView;

	/**
	 * New image view listener.<br>
	 * 
	 * @param myLoading
	 *            Loading
	 * @param myListener
	 *            View.OnClickListener
	 * @param myImageView
	 *            ImageView
	 */
	ShareImageClickListener(Loading myLoading,
			View.OnClickListener myListener, ImageView myImageView) {
		this.listener = myListener;
		this.loading = myLoading;
		this.imageView = myImageView;
	}

	/**
	 * The clicked view is ignored. The wrapped listener and the stored image view are passed on
	 * instead.
	 */
	@Override
	public void onClick(View v) {
		Loading.onImageClick(listener, imageView);
	}

}
