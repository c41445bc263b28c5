package com.elmevia.tyyd.app.activities;

import com.elmevia.tyyd.app.fragment.HotBookFragment;
import com.slidingmenu.lib.j;

final class SlideMenuCloseListener implements j {
	final MainActivity mainActivity;
	
	SlideMenuCloseListener(final MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}
	
	@Override
	public final void a() {
        final HotBookFragment fragment = (HotBookFragment) mainActivity.getSupportFragmentManager().findFragmentByTag("TAG_HOT");
        if (fragment != null && !fragment.isHidden()) {
            fragment.setMenuOpened(false);
        }
	}
}
