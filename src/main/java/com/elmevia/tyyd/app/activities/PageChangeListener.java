package com.elmevia.tyyd.app.activities;

import android.support.v4.view.ViewPager;

import com.umeng.analytics.MobclickAgent;

/** Reports the shown player page to the page statistics: the old page ends, the new one starts. */
final class PageChangeListener implements ViewPager.OnPageChangeListener {
	final PlayerActivity activity;
	private String current;

	PageChangeListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageSelected(int position) {
		if (current != null) {
			MobclickAgent.onPageEnd(current);
		}
		current = PlayerActivity.getStatPageName(position);
		if (current != null) {
			MobclickAgent.onPageStart(current);
		}
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}
}
