package com.elmevia.tyyd.app.activities;

import android.graphics.Canvas;

import com.slidingmenu.lib.g;

final class SlideMenuTransformer implements g {
	final MainActivity mainActivity;
	
	SlideMenuTransformer(final MainActivity activity) {
		mainActivity = activity;
	}
	
	@Override
    public final void a(final Canvas canvas, final float percentOpen) {
        final float scale = (float) (percentOpen * 0.1 + 0.9);
        canvas.scale(scale, scale, canvas.getWidth() / 2, canvas.getHeight() / 2);
    }
}
