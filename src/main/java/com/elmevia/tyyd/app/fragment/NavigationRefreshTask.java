/*
 * Runnable that hands the count from a NavigationStatusListener result to showBadgeForType on the
 * listener's fragment.
 */
package com.elmevia.tyyd.app.fragment;

final class NavigationRefreshTask implements Runnable {
	final NavigationStatusListener listener;
	final int count;

	NavigationRefreshTask(NavigationStatusListener listener, int count) {
		this.listener = listener;
		this.count = count;
	}

	@Override
	public final void run() {
		NavigationBarFragment.showBadgeForType(listener.fragment, count);
	}
}
