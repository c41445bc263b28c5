/*
 * A linear layout with the same theme handling as the other themed layouts. On attach it applies
 * the config's background and text when the theme id changed and registers a theme receiver, which
 * it removes on detach. It also separates its pressed look from its parent: after inflation it
 * stops copying the parent's drawable state, and it refuses to become pressed while its parent is
 * pressed.
 */
package com.elmevia.tyyd.dz.skin.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Linear layout that applies the current theme and listens for theme changes.
 */
public class ThemeLinearLayout extends LinearLayout {

    public ThemeLinearLayout(Context context, ThemeConfig config) {
        super(context);
        this.config = config;
    }

    public ThemeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        config = ThemeUtils.readThemeStyle(context, attrs);
    }

    public ThemeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        config = ThemeUtils.readThemeStyle(context, attrs);
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        int id = ThemeUtils.getThemeId(getContext());
        // currentThemeId starts at 0, so the first attach applies the theme unless the id is 0.
        if (currentThemeId != id) {
            ThemeUtils.applyBackgroundAndText(this, config);
            currentThemeId = id;
        }

        // A null receiver means none is registered, because detach clears it.
        if (receiver == null) {
            receiver = ThemeUtils.registerThemeReceiver(getContext(), new LinearLayoutReceiver(this));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ThemeUtils.unregisterThemeReceiver(getContext(), receiver);
        receiver = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This runs after inflation, so it overrides any duplicateParentState set in XML.
        setDuplicateParentStateEnabled(false);
    }

    @Override
    public void setPressed(boolean pressed) {
        // A release is always passed on, while a press is dropped whenever the parent is pressed;
        // a press therefore needs the parent to be a View.
        if (!pressed || !((View) getParent()).isPressed()) {
            super.setPressed(pressed);
        }
    }

    private BroadcastReceiver receiver;
    private int currentThemeId;
    ThemeConfig config;

}
