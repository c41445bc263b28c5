/*
 * Theme helpers. The current theme id lives in the private "themePrefs" preferences under
 * "themeId", with 11 as the default. getThemeResources maps that id to a background, a selected
 * background and a selected text color selector. applyTheme styles a single view from a
 * ThemeConfig, while applyBackgroundAndText also walks child views to recolor nested TextViews.
 * Views in this package register receivers for the "THEME_CHANGED" action and remove them through
 * the register and unregister helpers. tintDrawable recolors a bitmap for self-drawing widgets,
 * and getThemeNameRes returns the string resource naming the current theme.
 */
package com.elmevia.tyyd.dz.skin.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.Styleables;

/**
 * Helper methods to aid in theme enabled layouts and views
 * 
 */
public final class ThemeUtils {

	/**
	 * 获得主题ID
	 */
	public static int getThemeId(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				"themePrefs", Context.MODE_PRIVATE);

		// Read on every call and never cached, so a newly stored id takes effect on the next
		// apply; the default 11 selects the custom resources.
		return pref.getInt("themeId", 11);
	}

	/**
	 * Apply the themed background and text color resources to a {@link View}.
	 * 
	 */
	public static void applyTheme(View view, ThemeConfig style) {
		ThemeConfig themeStyle = style;
		// A null config behaves like the readThemeStyle defaults: unselected, tinted text, normal
		// background.
		if (themeStyle == null) {
			themeStyle = new ThemeConfig(false, true, false);
		}
		ThemeResources themeRes = getThemeResources(getThemeId(view
				.getContext()));

		// A selected config leaves the background untouched and only switches TextView text to the
		// selected selector.
		if (!themeStyle.selected) {
			if (themeStyle.useSelectedBackground) {
				view.setBackgroundResource(themeRes.selectedBackground);
			} else {
				view.setBackgroundResource(themeRes.normalBackground);
			}

			// The normal text color is always the white selector, whatever the theme.
			if (themeStyle.tintText && view instanceof TextView) {
				((TextView) view).setTextColor(view.getContext()
						.getResources()
						.getColorStateList(themeRes.normalTextColor));
			}
		} else {
			if (themeStyle.tintText && (view instanceof TextView)) {
				((TextView) view).setTextColor(view.getContext()
						.getResources().getColorStateList(
								themeRes.selectedTextColor));
			}
		}
	}

	/**
	 * Apply the themed background and text color resources to a {@link View},
	 * and apply the text colors to child views if it is a {@link ViewGroup}.
	 */
	public static void applyBackgroundAndText(View view, ThemeConfig style) {
		ThemeConfig themeStyle = style;
		if (themeStyle == null) {
			themeStyle = new ThemeConfig(false, true, false);
		}

		ThemeResources themeRes = getThemeResources(getThemeId(view
				.getContext()));

		// Uses the same background rule as applyTheme, but hands text coloring to applyTextColors
		// so nested views are reached.
		if (!themeStyle.selected) {
			if (themeStyle.useSelectedBackground) {
				view.setBackgroundResource(themeRes.selectedBackground);
			} else {
				view.setBackgroundResource(themeRes.normalBackground);
			}
		}

		if (themeStyle.tintText) {
			applyTextColors(view, themeStyle, themeRes);
		}
	}

	private static void applyTextColors(View view, ThemeConfig themeStyle,
			ThemeResources themeRes) {
		// A TextView is colored and not descended into, a ViewGroup recurses into each child, and
		// other views are skipped. For example, a layout holding a TextView and a FrameLayout with
		// another TextView recolors both.
		if (view instanceof TextView) {
			if (!themeStyle.selected) {
				((TextView) view).setTextColor(view.getContext()
						.getResources()
						.getColorStateList(themeRes.normalTextColor));
			} else {
				((TextView) view).setTextColor(view.getContext()
						.getResources().getColorStateList(
								themeRes.selectedTextColor));
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;

			for (int i = 0; i < group.getChildCount(); i++) {
				applyTextColors(group.getChildAt(i), themeStyle, themeRes);
			}
		}
	}

	/**
	 * Read the theme style attributes from the {@code attrs} parameter.
	 */
	public static ThemeConfig readThemeStyle(Context context, AttributeSet attrs) {
		// Reads indices 0, 1 and 4 of themeTextView; ThemeTextView reads index 3 of the same array.
		// tintText defaults to true and the other two to false.
		TypedArray styled = context.obtainStyledAttributes(attrs,
				Styleables.themeTextView, 0, 0);

		boolean selected = styled.getBoolean(0, false);
		boolean tintText = styled.getBoolean(1, true);
		boolean useSelectedBackground = styled.getBoolean(4, false);

		styled.recycle();

		return new ThemeConfig(selected, tintText, useSelectedBackground);
	}

	/**
	 * Register a {@link BroadcastReceiver} for listening to theme changes.
	 * 
	 * @param context
	 *            Where to register the {@link BroadcastReceiver}.
	 * @param receiver
	 *            The {@link BroadcastReceiver} which will respond to theme
	 *            changes.
	 */
	public static BroadcastReceiver registerThemeReceiver(Context context,
			BroadcastReceiver receiver) {
		// Receivers only see broadcasts with exactly this action. The same receiver is returned so
		// callers can store it in one step.
		context.registerReceiver(receiver, new IntentFilter(
				"THEME_CHANGED"));

		return receiver;
	}

	/**
	 * Unregister a {@link BroadcastReceiver} for listening to theme changes.
	 * 
	 * @param context
	 *            Where to unregister the {@link BroadcastReceiver}.
	 * @param receiver
	 *            The {@link BroadcastReceiver} to unregister.
	 */
	public static void unregisterThemeReceiver(Context context,
			BroadcastReceiver receiver) {
		// Unregistering a receiver that is not registered, such as on a repeated detach, throws
		// IllegalArgumentException, which is logged and swallowed here.
		try {
			context.unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static ThemeResources getThemeResources(int id) {
		// Orange is the fallback for any id without a case, including 0 and 2. For example, id 5
		// gives the blue resources and id 12 gives orange.
		int normal = R.drawable.theme_orange;
		int seltxt = R.color.text_color_selector_orange;
		int selbkg = R.drawable.theme_round_corner_bg_orange_selector;

		switch (id) {
		case 1:
			normal = R.drawable.theme_grass_green;
			seltxt = R.color.text_color_selector_grass;
			selbkg = R.drawable.theme_round_corner_bg_grass_green_selector;
			break;
		case 3:
			normal = R.drawable.theme_red;
			seltxt = R.color.text_color_selector_red;
			selbkg = R.drawable.theme_round_corner_bg_red_selector;
			break;
		case 4:
			normal = R.drawable.theme_green;
			seltxt = R.color.text_color_selector_green;
			selbkg = R.drawable.theme_round_corner_bg_green_selector;
			break;
		case 5:
			normal = R.drawable.theme_blue;
			seltxt = R.color.text_color_selector_blue;
			selbkg = R.drawable.theme_round_corner_bg_blue_selector;
			break;
		case 6:
			normal = R.drawable.theme_yellow;
			seltxt = R.color.text_color_selector_yellow;
			selbkg = R.drawable.theme_round_corner_bg_yellow_selector;
			break;
		case 7:
			normal = R.drawable.theme_purple;
			seltxt = R.color.text_color_selector_purple;
			selbkg = R.drawable.theme_round_corner_bg_purple_selector;
			break;
		case 8:
			normal = R.drawable.theme_cyan;
			seltxt = R.color.text_color_selector_cyan;
			selbkg = R.drawable.theme_round_corner_bg_cyan_selector;
			break;
		case 9:
			normal = R.drawable.theme_old_blue;
			seltxt = R.color.text_color_selector_old_blue;
			selbkg = R.drawable.theme_round_corner_bg_old_blue_selector;
			break;
		case 10:
			normal = R.drawable.theme_pink;
			seltxt = R.color.text_color_selector_pink;
			selbkg = R.drawable.theme_round_corner_bg_pink_selector;
			break;
		case 11:
			normal = R.drawable.theme_custom;
			seltxt = R.color.text_color_selector_custom;
			selbkg = R.drawable.theme_round_corner_bg_custom_selector;
			break;
		}

		return new ThemeResources(normal, seltxt, selbkg);
	}

	/**
	 * Tints the {@link Bitmap} in {@code bitmapDrawable} with the color
	 * {@code tintColor}.
	 */
	public static BitmapDrawable tintDrawable(Context context,
			BitmapDrawable bitmapDrawable, int tintColor, Canvas tintCanvas) {
		Bitmap drawableBitmap = bitmapDrawable.getBitmap();

		Bitmap.Config config = Bitmap.Config.ARGB_8888;
		// The copy takes the drawable's intrinsic size, while the source bitmap is drawn unscaled
		// at the origin.
		int w = bitmapDrawable.getIntrinsicWidth();
		int h = bitmapDrawable.getIntrinsicHeight();
		String errinfo = "";

		try {
			Bitmap badgeBitmap = Bitmap.createBitmap(w, h, config);
			// The caller's canvas is retargeted to the new bitmap and still points at it after
			// return.
			tintCanvas.setBitmap(badgeBitmap);

			tintCanvas.drawBitmap(drawableBitmap, 0, 0, null);
			// SRC_IN keeps each pixel's alpha from the drawn image and replaces its color with
			// tintColor, giving a flat silhouette in that color.
			tintCanvas.drawColor(tintColor, PorterDuff.Mode.SRC_IN);
			return new BitmapDrawable(
					context.getResources(), badgeBitmap);

		} catch (OutOfMemoryError e) {
			// Rethrows with size and config prepended, such as "width:48 height:48
			// config:ARGB_8888" followed by the original message, or by nothing when that message
			// is null.
			errinfo = e.getMessage();

			if (errinfo == null) {
				errinfo = "";
			}
			errinfo = "width:" + w + " height:" + h + " config:" + config
					+ errinfo;
			throw new OutOfMemoryError(errinfo);
		}

	}

	/**
	 * Maps the stored id to a name string. Unlike getThemeResources, id 2 has its own case, and
	 * any unlisted id returns 0 instead of a resource.
	 */
	public static int getThemeNameRes(Context context) {

		int id = getThemeId(context);

		int res = 0;
		switch (id) {
		case 1:
			res = R.string.skin_grass;
			break;
		case 10:
			res = R.string.skin_pink;
			break;
		case 2:
			res = R.string.skin_orange;
			break;
		case 3:
			res = R.string.skin_red;
			break;
		case 4:
			res = R.string.skin_green;
			break;
		case 5:
			res = R.string.skin_blue;
			break;
		case 6:
			res = R.string.skin_yellow;
			break;
		case 7:
			res = R.string.skin_purple;
			break;
		case 8:
			res = R.string.skin_cyan;
			break;
		case 9:
			res = R.string.skin_old_blue;
			break;
		case 11:
			res = R.string.skin_custom;
			break;
		}

		return res;
	}
}
