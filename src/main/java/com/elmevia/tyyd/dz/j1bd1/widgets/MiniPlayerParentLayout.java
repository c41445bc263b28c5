/*
 * Flies a book cover from a tapped view into the mini player. findParent climbs from a row's view
 * to this layout, and playAddAnimation then adds a temporary square ImageView placed over the
 * source view in this layout's own coordinates. The image shrinks while moving toward the mini
 * player, and is removed from the layout after the animation ends. Window positions of this
 * layout, the source view and the player are subtracted to turn window coordinates into offsets
 * inside this FrameLayout.
 */
package com.elmevia.tyyd.dz.j1bd1.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elmevia.tyyd.audiobook.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Root of a screen that holds the mini player (R.id.mini_player). When a row's play button is
 * tapped, the book's cover flies from the button into the mini player.
 */
public class MiniPlayerParentLayout extends FrameLayout {

	public MiniPlayerParentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The nearest MiniPlayerParentLayout above the view, or null. */
	public static MiniPlayerParentLayout findParent(View view) {
		// A null view gives null, and the search starts at the parent, so the view itself never
		// matches.
		ViewParent parent = view == null ? null : view.getParent();
		while (parent != null && !(parent instanceof MiniPlayerParentLayout)) {
			parent = parent.getParent();
		}
		return (MiniPlayerParentLayout) parent;
	}

	public final void playAddAnimation(String coverUrl, View from) {
		int[] origin = new int[2];
		int[] start = new int[2];
		getLocationInWindow(origin);
		from.getLocationInWindow(start);
		// The cover is square, sized by the larger side: a 40 by 48 button gives a 48 by 48 cover.
		int size = Math.max(from.getWidth(), from.getHeight());
		float endX = 0;
		// Fallback target when the mini player is absent or hidden: the left edge, with the
		// cover's bottom on the layout's bottom.
		float endY = getHeight() - size;
		View player = findViewById(R.id.mini_player);
		if (player != null && player.getVisibility() == View.VISIBLE) {
			int[] end = new int[2];
			player.getLocationInWindow(end);
			endX = end[0] - origin[0];
			// Centers the cover vertically on the player: a 64 px tall player and a 48 px cover
			// give 8 px down from the player's top.
			endY = end[1] - origin[1] + (player.getHeight() - size) / 2f;
		}
		final ImageView cover = new ImageView(getContext());
		cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(coverUrl, cover);
		LayoutParams lp = new LayoutParams(size, size);
		// A button at window x 300 inside a layout at window x 20 gives leftMargin 280, so the
		// cover starts exactly over it.
		lp.leftMargin = start[0] - origin[0];
		lp.topMargin = start[1] - origin[1];
		addView(cover, lp);

		// Passing false lets each child keep its own interpolator, so only the move accelerates.
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(new ScaleAnimation(1f, 0.6f, 1f, 0.6f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f));
		// TranslateAnimation deltas are relative to the laid-out position, hence the start margins
		// are subtracted from the target.
		TranslateAnimation move = new TranslateAnimation(0, endX - lp.leftMargin, 0, endY - lp.topMargin);
		move.setInterpolator(new AccelerateInterpolator());
		set.addAnimation(move);
		set.setDuration(600);
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// removed after the current draw pass, which is still using the view
				post(new Runnable() {
					@Override
					public void run() {
						removeView(cover);
					}
				});
			}
		});
		// A view animation leaves the layout bounds unchanged, so the cover stays at its margins
		// until the posted removal.
		cover.startAnimation(set);
	}
}
