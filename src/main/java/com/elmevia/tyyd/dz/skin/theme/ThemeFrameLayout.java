/*
 * A frame layout that, on attach, applies the config's background and text through ThemeUtils when
 * the theme id differs from the last one applied, and registers a theme receiver wrapping itself.
 * It unregisters that receiver on detach. The config comes either from XML attributes or from the
 * programmatic constructor.
 */
package com.elmevia.tyyd.dz.skin.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame layout that applies the current theme and listens for theme changes.
 */
public class ThemeFrameLayout extends FrameLayout {

    public ThemeFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        config = ThemeUtils.readThemeStyle(context, attrs);
    }

    public ThemeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        config = ThemeUtils.readThemeStyle(context, attrs);
    }

    public ThemeFrameLayout(Context context, ThemeConfig config) {
        super(context);
        this.config = config;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        int id = ThemeUtils.getThemeId(getContext());
        // currentThemeId starts at 0, so the first attach applies the theme unless the id is 0,
        // and reattaching under the same theme skips the work.
        if (currentThemeId != id) {
            ThemeUtils.applyBackgroundAndText(this, config);
            currentThemeId = id;
        }

        // A null receiver means none is registered, because detach clears it.
        if (receiver == null) {
            receiver = ThemeUtils.registerThemeReceiver(getContext(), new FrameLayoutReceiver(this));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the field lets the next attach register again.
        ThemeUtils.unregisterThemeReceiver(getContext(), receiver);
        receiver = null;
    }

    private BroadcastReceiver receiver;
    private int currentThemeId;
    ThemeConfig config;

}
