package com.elmevia.tyyd.app.fragment;

/** Loads the listening history shortly after the page is created. */
final class HistoryLoadRunnable implements Runnable {
	final RecentListenToFragment fragment;

	HistoryLoadRunnable(RecentListenToFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if (fragment.getView() != null) {
			RecentListenToFragment.reloadAdapter(fragment);
		}
	}
}
