package com.elmevia.tyyd.dz.skin.theme;

/**
 * A view's theme attributes (ThemeUtils.readThemeStyle): whether it counts as selected, whether
 * its text (or, for images and rating stars, its drawable) takes the theme color, and whether it
 * uses the selected background.
 */
public final class ThemeConfig {

	final boolean selected;
	final boolean tintText;
	final boolean useSelectedBackground;

	public ThemeConfig(boolean selected, boolean tintText, boolean useSelectedBackground) {
		this.selected = selected;
		this.tintText = tintText;
		this.useSelectedBackground = useSelectedBackground;
	}
}
