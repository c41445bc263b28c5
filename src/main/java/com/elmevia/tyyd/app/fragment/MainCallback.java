package com.elmevia.tyyd.app.fragment;

/** What the navigation fragment needs from its host activity. */
public interface MainCallback {
	/** Shows the title of the page just opened and closes the menu. */
	void setMainTitle(String title);

	/** Called once the navigation menu is ready. */
	void postRefresh();
}
