package com.elmevia.tyyd.app.fragment;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** A tap on the banner pager opens the banner shown; swipes go on to the pager. */
final class BannerTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
	final HotBookFragment fragment;
	private final GestureDetector detector;

	BannerTouchListener(HotBookFragment fragment) {
		this.fragment = fragment;
		detector = new GestureDetector(fragment.getActivity(), this);
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		detector.onTouchEvent(event);
		return false;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		fragment.openCurrentBanner();
		return true;
	}
}
