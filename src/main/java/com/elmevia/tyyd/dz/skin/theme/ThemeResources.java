/*
 * Resource ids for one theme: a normal and a selected background plus text color selectors. The
 * normal text color is always the white selector, whatever arguments are passed.
 */
package com.elmevia.tyyd.dz.skin.theme;

import com.elmevia.tyyd.audiobook.R;

public final class ThemeResources {

	public int normalBackground;
	public int normalTextColor;
	public int selectedTextColor;
	public int selectedBackground;

	public ThemeResources(int normalBackground, int selectedTextColor,
			int selectedBackground) {
		this.normalBackground = normalBackground;
		this.normalTextColor = R.color.text_color_selector_white;
		this.selectedTextColor = selectedTextColor;
		this.selectedBackground = selectedBackground;
	}
}
