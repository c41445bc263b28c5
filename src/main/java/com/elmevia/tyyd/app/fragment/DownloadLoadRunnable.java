package com.elmevia.tyyd.app.fragment;

/** Builds the downloads list shortly after the page is created. */
final class DownloadLoadRunnable implements Runnable {
	final RecentDownloadFragment fragment;

	DownloadLoadRunnable(RecentDownloadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if (fragment.getView() != null) {
			RecentDownloadFragment.createAdapter(fragment);
		}
	}
}
