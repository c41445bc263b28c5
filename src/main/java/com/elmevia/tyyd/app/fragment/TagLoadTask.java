/*
 * Runnable that loads page 1 for the fragment's current classId.
 */
package com.elmevia.tyyd.app.fragment;

final class TagLoadTask implements Runnable {
	final MyClassTagFragment fragment;

	TagLoadTask(MyClassTagFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.loadPage(fragment.classId, 1);
	}
}
