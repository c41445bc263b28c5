package com.elmevia.tyyd.dz.j1bd1.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import com.elmevia.tyyd.dz.skin.theme.ThemeUtils;

/**
 * Indicator under a pair of tabs: a bar in the theme color over the left or the right half,
 * moved by slideTo (0 left, 1 right), sliding when asked to animate.
 */
public class LeftRightSliderView extends View {

	private final Paint paint = new Paint();
	private final Scroller scroller;
	/** Left edge of the bar as a fraction of the width: 0 or 0.5 at rest. */
	private float offset;

	public LeftRightSliderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	public final void slideTo(int position, boolean animate) {
		float target = position == 0 ? 0f : 0.5f;
		scroller.abortAnimation();
		if (animate) {
			scroller.startScroll((int) (offset * 10000), 0, (int) ((target - offset) * 10000), 0, 250);
		} else {
			offset = target;
		}
		invalidate();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		paint.setColor(getResources().getColor(ThemeUtils.getThemeResources(
				ThemeUtils.getThemeId(getContext())).selectedTextColor));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (scroller.computeScrollOffset()) {
			offset = scroller.getCurrX() / 10000f;
			invalidate();
		}
		int w = getWidth();
		canvas.drawRect(offset * w, 0, offset * w + w / 2f, getHeight(), paint);
	}
}
