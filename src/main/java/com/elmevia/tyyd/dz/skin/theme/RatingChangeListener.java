package com.elmevia.tyyd.dz.skin.theme;

/**
 * 星级改变Listener
 */
public interface RatingChangeListener {

	/**
	 * Receives the new rating as an integer together with the fromSmall flag.
	 */
	void onRatingChanged(int rating, boolean fromSmall);
}
