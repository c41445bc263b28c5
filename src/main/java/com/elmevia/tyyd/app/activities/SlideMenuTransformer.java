/*
 * Scales the canvas about its centre as the menu opens, using scale = 0.9 + 0.1 × percentOpen. So
 * 0 gives 0.9, 0.5 gives 0.95 and 1 gives full size.
 */
package com.elmevia.tyyd.app.activities;

import android.graphics.Canvas;

import com.slidingmenu.lib.SlidingMenu;

final class SlideMenuTransformer implements SlidingMenu.CanvasTransformer {
	final MainActivity mainActivity;
	
	SlideMenuTransformer(final MainActivity activity) {
		mainActivity = activity;
	}
	
	@Override
    public final void transformCanvas(final Canvas canvas, final float percentOpen) {
        final float scale = (float) (percentOpen * 0.1 + 0.9);
        canvas.scale(scale, scale, canvas.getWidth() / 2, canvas.getHeight() / 2);
    }
}
