/*
 * When the sliding menu closes, tells the hot-book fragment found by tag "TAG_HOT" that the menu
 * is no longer open. This happens only if the fragment exists and is not hidden.
 */
package com.elmevia.tyyd.app.activities;

import com.elmevia.tyyd.app.fragment.HotBookFragment;
import com.slidingmenu.lib.SlidingMenu;

final class SlideMenuCloseListener implements SlidingMenu.OnCloseListener {
	final MainActivity mainActivity;
	
	SlideMenuCloseListener(final MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}
	
	@Override
	public final void onClose() {
        final HotBookFragment fragment = (HotBookFragment) mainActivity.getSupportFragmentManager().findFragmentByTag("TAG_HOT");
        if (fragment != null && !fragment.isHidden()) {
            fragment.setMenuOpened(false);
        }
	}
}
