package com.elmevia.tyyd.app.fragment;

/** Loads the listening history shortly after the page is created. */
final class RecentRetryTask implements Runnable {
	final RecentListenToFragment fragment;

	RecentRetryTask(RecentListenToFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if (fragment.getView() != null) {
			RecentListenToFragment.reloadAdapter(fragment);
		}
	}
}
