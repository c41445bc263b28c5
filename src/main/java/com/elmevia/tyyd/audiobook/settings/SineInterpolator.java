/*
 * Eases out along a quarter sine wave: 0 maps to 0, 0.5 to about 0.707, and 1 to 1.
 */
package com.elmevia.tyyd.audiobook.settings;

import android.util.FloatMath;
import android.view.animation.Interpolator;

public final class SineInterpolator implements Interpolator {

	@Override
	public final float getInterpolation(float input) {
		return FloatMath.sin((float) Math.PI * input / 2.0F);
	}

}
