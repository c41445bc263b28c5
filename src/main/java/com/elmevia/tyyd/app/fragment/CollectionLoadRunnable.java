package com.elmevia.tyyd.app.fragment;

/** The first load of the favourites, posted shortly after the page is created. */
final class CollectionLoadRunnable implements Runnable {
	final RecentCollectionFragment fragment;

	CollectionLoadRunnable(RecentCollectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		RecentCollectionFragment.reload(fragment);
	}
}
