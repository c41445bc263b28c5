package com.elmevia.tyyd.dz.j1bd1.widgets;

import android.content.Context;
import android.widget.ImageView;

/** An ImageView as tall as it is wide (cover grid cells). */
public class SquareImageView extends ImageView {

	public SquareImageView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}
}
