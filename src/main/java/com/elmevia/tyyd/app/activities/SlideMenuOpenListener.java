/*
 * When the sliding menu opens, resets the main screen's back-press count. If the "TAG_HOT"
 * fragment exists and is not hidden, it also marks that fragment's menu as opened.
 */
package com.elmevia.tyyd.app.activities;

import com.elmevia.tyyd.app.fragment.HotBookFragment;
import com.slidingmenu.lib.SlidingMenu;

final class SlideMenuOpenListener implements SlidingMenu.OnOpenListener {
	final MainActivity mainActivity;
	
	SlideMenuOpenListener(final MainActivity activity) {
		mainActivity = activity;
	}
	
	@Override
    public final void onOpen() {
        mainActivity.backPressCount = 0;
        final HotBookFragment fragment = (HotBookFragment) mainActivity.getSupportFragmentManager().findFragmentByTag("TAG_HOT");
        if (fragment != null && !fragment.isHidden()) {
            fragment.setMenuOpened(true);
        }
    }
}
