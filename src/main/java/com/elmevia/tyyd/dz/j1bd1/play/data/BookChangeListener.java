/*
 * BookDataManager calls these when one summary changes or the whole list reloads.
 */
package com.elmevia.tyyd.dz.j1bd1.play.data;

public interface BookChangeListener {
	void onBookDataChanged(BookSummary summary);

	void onBookListReloaded();
}
