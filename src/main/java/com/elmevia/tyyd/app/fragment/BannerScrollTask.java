package com.elmevia.tyyd.app.fragment;

/** Turns the home banner pager to the next banner and schedules the next turn. */
final class BannerScrollTask implements Runnable {
	final HotBookFragment fragment;

	BannerScrollTask(HotBookFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if (fragment.bannerAdapter != null && fragment.bannerAdapter.getCount() > 0) {
			fragment.bannerPager.setCurrentItem((fragment.bannerPager.getCurrentItem() + 1) % fragment.bannerAdapter.getCount());
		}
		fragment.scheduleBanner();
	}
}
