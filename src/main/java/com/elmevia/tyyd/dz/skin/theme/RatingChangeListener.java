package com.elmevia.tyyd.dz.skin.theme;

/**
 * 星级改变Listener
 */
public interface RatingChangeListener {

	/**
	 * Receives the new rating as an integer together with the fromUser flag.
	 */
	void onRatingChanged(int rating, boolean fromUser);
}
