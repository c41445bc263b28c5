/*
 * An image view that, when its config asks for tinting, replaces its image with a state list
 * holding copies recolored to the theme's selected text color. On attach with a changed theme id,
 * it first applies the general theme through ThemeUtils, then runs applyTint. The
 * pressed-and-enabled state gets a tinted copy, and the enabled state gets either a tinted copy or
 * the untouched original when useOriginalEnabled is set. A theme receiver wrapping the view is
 * registered on attach and removed on detach.
 */
package com.elmevia.tyyd.dz.skin.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elmevia.tyyd.audiobook.Styleables;

public class ThemeImageView extends ImageView {

    public ThemeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        config = ThemeUtils.readThemeStyle(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.themeImageView, 0, 0);
        // This is attribute index 2 of Styleables.themeImageView, and it defaults to tinting the
        // enabled state too.
        useOriginalEnabled = a.getBoolean(2, false);
        a.recycle();
    }

    public ThemeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        config = ThemeUtils.readThemeStyle(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.themeImageView, 0, 0);
        useOriginalEnabled = a.getBoolean(2, false);
        a.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        int id = ThemeUtils.getThemeId(getContext());
        // currentThemeId starts at 0, so the first attach applies the theme unless the id is 0.
        if (currentThemeId != id) {
        	ThemeUtils.applyTheme(this, config);
            applyTint();
            currentThemeId = id;
        }

        if (receiver == null) {
            receiver = ThemeUtils.registerThemeReceiver(getContext(), new ImageViewReceiver(this));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ThemeUtils.unregisterThemeReceiver(getContext(), receiver);
        receiver = null;
    }

    final void applyTint() {
        // The first drawable seen is kept, so later calls tint the source image rather than the
        // state list set earlier; an image set afterwards is not picked up here.
        if (originalDrawable == null) {
            originalDrawable = getDrawable();
        }

        if (config.tintText) {
            // One canvas is made lazily and reused for every tintDrawable call.
            if (canvas == null) {
                canvas = new Canvas();
            }

            Resources res = getContext().getResources();
            ThemeResources themeRes = ThemeUtils.getThemeResources(ThemeUtils.getThemeId(getContext()));
            int colorActivated = res.getColor(themeRes.selectedTextColor);
            // The same resource is read both as a single color and as a state list;
            // getColorForState falls back to the single color when no state matches.
            ColorStateList colorStateList = res.getColorStateList(themeRes.selectedTextColor);
            StateListDrawable drawable = new StateListDrawable();

            if (originalDrawable instanceof BitmapDrawable) {
                BitmapDrawable bdrawable = (BitmapDrawable) originalDrawable;
                int color = colorStateList.getColorForState(PRESSED_ENABLED_STATE_SET, colorActivated);
                BitmapDrawable tinted = ThemeUtils.tintDrawable(getContext(), bdrawable, color, canvas);
                // The pressed state is added before the enabled state because a StateListDrawable
                // uses the first matching entry, and the enabled entry would also match when
                // pressed.
                drawable.addState(PRESSED_ENABLED_STATE_SET, tinted);

                if (!useOriginalEnabled) {
                    color = colorStateList.getColorForState(ENABLED_STATE_SET, colorActivated);
                    tinted = ThemeUtils.tintDrawable(getContext(), bdrawable, color, canvas);
                    drawable.addState(ENABLED_STATE_SET, tinted);
                } else {
                    drawable.addState(ENABLED_STATE_SET, originalDrawable);
                }
            } else if (originalDrawable instanceof StateListDrawable) {
                StateListDrawable orgDrawable = (StateListDrawable) originalDrawable;
                // Setting states on the original reveals which child it shows in each state; this
                // changes the original's own state.
                orgDrawable.setState(PRESSED_ENABLED_STATE_SET);
                Drawable current = orgDrawable.getCurrent();
                // A child that is not a bitmap is skipped, so that state gets no entry.
                if (current instanceof BitmapDrawable) {
                    int color = colorStateList.getColorForState(PRESSED_ENABLED_STATE_SET, colorActivated);
                    BitmapDrawable tinted = ThemeUtils.tintDrawable(getContext(), (BitmapDrawable) current, color, canvas);
                    drawable.addState(PRESSED_ENABLED_STATE_SET, tinted);
                }

                orgDrawable.setState(ENABLED_STATE_SET);
                current = orgDrawable.getCurrent();
                if (useOriginalEnabled) {
                    // Here the whole original state list serves as the enabled entry.
                    drawable.addState(ENABLED_STATE_SET, originalDrawable);
                } else if (current instanceof BitmapDrawable) {
                    int color = colorStateList.getColorForState(ENABLED_STATE_SET, colorActivated);
                    BitmapDrawable tinted = ThemeUtils.tintDrawable(getContext(), (BitmapDrawable) current, color, canvas);
                    drawable.addState(ENABLED_STATE_SET, tinted);
                }
            } else {
                // Other drawables, such as vectors or colors, have no bitmap to tint and are kept.
                return;
            }

            // When tintText is off nothing is replaced, though the caller still records the theme
            // id.
            setImageDrawable(drawable);
            invalidate();
        }
    }

    private BroadcastReceiver receiver;
    private Drawable originalDrawable;
    private Canvas canvas;
    private boolean useOriginalEnabled;
    private int currentThemeId;
    ThemeConfig config;

}
