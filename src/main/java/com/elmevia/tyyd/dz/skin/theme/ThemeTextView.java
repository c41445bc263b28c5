/*
 * TextView that takes its background and text colors from the current theme through
 * ThemeUtils.applyTheme, using a ThemeConfig read from XML or passed in. On attach it reapplies
 * the theme only when the stored theme id has changed. It also registers a TextViewReceiver so
 * later broadcasts restyle it, and detaching unregisters that receiver. With the trackText
 * attribute set, a same-length text change redraws without a layout pass.
 */
package com.elmevia.tyyd.dz.skin.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.Styleables;

/**
 * A {@link TextView} which picks its background and text color from the theme
 * colors set.
 */
public class ThemeTextView extends TextView {

	/**
	 * A {@link BroadcastReceiver} to detect theme changes
	 */
	private BroadcastReceiver receiver;

	/**
	 * Theme id applied on the last enabled attach; starts at 0.
	 */
	private int themeId;

	/**
	 * Package-private so TextViewReceiver can reapply it; null falls back to defaults inside
	 * applyTheme.
	 */
	ThemeConfig themeStyle;

	/**
	 * Comes from attribute index 3 of themeTextView; the ThemeConfig constructor leaves it false.
	 */
	private boolean trackText;

	private CharSequence lastText;

	private boolean layoutNeeded;

	/**
	 * @see android.widget.TextView#TextView(Context)
	 */
	public ThemeTextView(Context context, ThemeConfig themeStyle) {
		super(context);

		this.themeStyle = themeStyle;
	}

	/**
	 * @see android.widget.TextView#TextView(Context, AttributeSet)
	 */
	public ThemeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		themeStyle = ThemeUtils.readThemeStyle(context, attrs);

		TypedArray styled = context.obtainStyledAttributes(attrs,
				Styleables.themeTextView, 0, 0);
		trackText = styled
				.getBoolean(3, false);
		styled.recycle();
	}

	/**
	 * @see android.widget.TextView#TextView(Context, AttributeSet, int)
	 */
	public ThemeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		themeStyle = ThemeUtils.readThemeStyle(context, attrs);

		TypedArray styled = context.obtainStyledAttributes(attrs,
				Styleables.themeTextView, 0, 0);
		trackText = styled
				.getBoolean(3, false);
		styled.recycle();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		if (isEnabled()) {
			int themeId = ThemeUtils.getThemeId(getContext());

			if (this.themeId != themeId) {
				ThemeUtils.applyTheme(this, themeStyle);
				this.themeId = themeId;
			}
		}

		if(receiver == null) {
			receiver = ThemeUtils.registerThemeReceiver(getContext(), new TextViewReceiver(this));
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		ThemeUtils.unregisterThemeReceiver(getContext(), receiver);
		receiver = null;
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		if (trackText) {
			if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(lastText)) {
				String newText = text.toString();

				// Equal strings always have equal length, so the length test alone decides. For
				// example, "12:30" becoming "12:31" clears layoutNeeded, and the requestLayout
				// raised inside super.setText only invalidates.
				if (lastText.length() == newText.length()
						|| lastText.equals(newText)) {
					layoutNeeded = false;
				}
			}

			lastText = text;
		}

		super.setText(text, type);

		// Set back after super.setText so later layout requests from other sources run normally.
		layoutNeeded = true;
	}

	@Override
	public void requestLayout() {
		if (layoutNeeded) {
			super.requestLayout();
		} else {
			invalidate();
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Acts only on a real change, and restyles before super.setEnabled flips the flag.
		if (isEnabled() != enabled) {
			if (!enabled) {
				setTextColor(getContext().getResources().getColor(
						R.color.black));
			} else {
				ThemeUtils.applyTheme(this, themeStyle);
			}
		}
		// 使能
		super.setEnabled(enabled);
	}
}
