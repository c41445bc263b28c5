/*
 * Abstract pager adapter that also listens for page changes and animation events. It holds the
 * three intro image resources in display order.
 */
package com.elmevia.tyyd.dz.j1bd1.adapters.viewpager;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.animation.Animation;

import com.elmevia.tyyd.audiobook.R;

public abstract class IntroAdapter extends PagerAdapter implements 
ViewPager.OnPageChangeListener, Animation.AnimationListener {
	
	private final static int[] introImages = 
		new int[] { R.drawable.intro_1, R.drawable.intro_2, R.drawable.intro_3 };

}
