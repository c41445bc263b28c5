// Stand-in for SlidingMenu (com.slidingmenu.lib, jfeinstein10's library, not served), with the
// members the app calls. A FrameLayout holding the menu (behind) and the content (above); the
// content slides aside to reveal the menu, by the calls below or by a horizontal drag.
// Pages as in the library: 0 = left menu, 1 = content, 2 = right (secondary) menu; the mode says
// on which side the one menu lies, and a page on the other side falls back to it, unless a
// secondary menu is set: that view is shown in place (over the content) on page 2 and hidden otherwise.
package com.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0, RIGHT = 1;
    public static final int TOUCHMODE_MARGIN = 0, TOUCHMODE_FULLSCREEN = 1, TOUCHMODE_NONE = 2;

    private final Behind behind;
    private final FrameLayout above;
    private View secondary;
    private int mode = LEFT, touchAbove = TOUCHMODE_MARGIN, touchBehind = TOUCHMODE_MARGIN;
    private boolean slidingEnabled, fadeEnabled, dragging, mayDrag;
    private float fadeDegree, scrollScale, offset, downX, downY, startOffset;
    private Drawable shadow;
    private CanvasTransformer transformer;
    private OnOpenListener openListener;
    private OnCloseListener closeListener;
    private int page = 1;
    private ValueAnimator animator;

    public SlidingMenu(Context context) {
        super(context);
        behind = new Behind(context);
        above = new FrameLayout(context);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        behind.setVisibility(INVISIBLE);
    }

    /** The menu view (SlidingFragmentActivity.setBehindContentView). */
    public void setMenu(View menu) {
        behind.removeAllViews();
        behind.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The content view, which slides. */
    public void setContent(View content) {
        above.removeAllViews();
        above.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The secondary menu view, shown on page 2 where it lies. */
    public void setSecondaryMenu(View menu) {
        secondary = menu;
    }

    /** Whether the content may be dragged aside. */
    public void setSlidingEnabled(boolean enabled) { slidingEnabled = enabled; }

    /** Whether the menu fades while it is covered. */
    public void setFadeEnabled(boolean enabled) { fadeEnabled = enabled; }

    /** Fade degree of the menu while it is covered, 0..1. */
    public void setFadeDegree(float degree) { fadeDegree = degree; }

    /** Mode: LEFT or RIGHT, the side of the menu. */
    public void setMode(int mode) { this.mode = mode; }

    /** Touch mode above: where a drag on the closed content may start. */
    public void setTouchModeAbove(int touchMode) { touchAbove = touchMode; }

    /** Touch mode behind: whether a drag on the open menu may close it. */
    public void setTouchModeBehind(int touchMode) { touchBehind = touchMode; }

    public void setOnOpenListener(OnOpenListener listener) { openListener = listener; }

    public void setOnCloseListener(OnCloseListener listener) { closeListener = listener; }

    /** Shadow drawn along the content's edge. */
    public void setShadowDrawable(int resId) { shadow = getResources().getDrawable(resId); invalidate(); }

    /** How far the menu moves along with the content, 0 (still) .. 1 (with the content). */
    public void setBehindScrollScale(float scale) { scrollScale = scale; setOffset(offset); }

    public void setBehindCanvasTransformer(CanvasTransformer canvasTransformer) { transformer = canvasTransformer; }

    public void showMenu() { showMenu(true); }

    public void showMenu(boolean animate) { setPage(0, animate); }

    public void showSecondaryMenu() { setPage(2, true); }

    public void showContent() { showContent(true); }

    public void showContent(boolean animate) { setPage(1, animate); }

    public boolean isMenuShowing() { return page != 1; }

    public boolean isSecondaryMenuShowing() { return page == 2; }

    private int menuWidth() {
        return getWidth() * 4 / 5;
    }

    private int menuPage(int p) {
        return p == 1 || (p == 2 && secondary != null) ? p : (mode == LEFT ? 0 : 2);
    }

    private float target(int p) {
        return p == 0 ? menuWidth() : p == 2 && secondary == null ? -menuWidth() : 0;
    }

    private void setPage(int p, boolean animate) {
        p = menuPage(p);
        int old = page;
        page = p;
        if (animator != null) animator.cancel();
        if (secondary != null) secondary.setVisibility(p == 2 ? VISIBLE : GONE);
        if (old != p) {
            if (p != 1 && openListener != null) openListener.onOpen();
            if (p == 1 && closeListener != null) closeListener.onClose();
        }
        float to = target(p);
        if (!animate || getWidth() == 0) {
            setOffset(to);
            return;
        }
        animator = ValueAnimator.ofFloat(offset, to).setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) { setOffset((Float) a.getAnimatedValue()); }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) { animator = null; }
        });
        animator.start();
    }

    private void setOffset(float x) {
        offset = x;
        above.setTranslationX(x);
        int w = menuWidth();
        behind.setTranslationX(w == 0 ? 0 : (x > 0 || mode == LEFT ? -1 : 1) * (w - Math.abs(x)) * scrollScale);
        behind.setVisibility(x == 0 ? INVISIBLE : VISIBLE);
        behind.invalidate();
        invalidate();
    }

    private float percentOpen() {
        int w = menuWidth();
        return w == 0 ? 0 : Math.abs(offset) / w;
    }

    @Override
    protected void onSizeChanged(int w, int hgt, int oldw, int oldh) {
        super.onSizeChanged(w, hgt, oldw, oldh);
        int rest = w - w * 4 / 5;
        behind.setPadding(mode == LEFT ? 0 : rest, 0, mode == LEFT ? rest : 0, 0);
        setOffset(target(page));
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long time) {
        boolean more = super.drawChild(canvas, child, time);
        if (child == behind && shadow != null && offset != 0) {
            int sw = Math.max(shadow.getIntrinsicWidth(), 1);
            int x = (int) offset + (offset > 0 ? 0 : getWidth() + sw);
            shadow.setBounds(x - sw, 0, x, getHeight());
            shadow.draw(canvas);
        }
        return more;
    }

    private boolean onContent(float x) {
        return offset > 0 ? x >= offset : x <= getWidth() + offset;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!slidingEnabled || page == 2) return false;
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            startOffset = offset;
            dragging = false;
            if (page != 1) {
                mayDrag = onContent(downX) || touchBehind == TOUCHMODE_FULLSCREEN;
                return onContent(downX);
            }
            float margin = getWidth() / 10f;
            mayDrag = touchAbove == TOUCHMODE_FULLSCREEN || (touchAbove == TOUCHMODE_MARGIN
                    && (mode == LEFT ? downX < margin : downX > getWidth() - margin));
            return false;
        case MotionEvent.ACTION_MOVE:
            float dx = Math.abs(ev.getX() - downX);
            if (mayDrag && dx > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                    && dx > Math.abs(ev.getY() - downY)) {
                dragging = true;
            }
            return dragging;
        default:
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!slidingEnabled || page == 2) return false;
        int w = menuWidth();
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            if (!dragging && mayDrag && Math.abs(ev.getX() - downX)
                    > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                dragging = true;
            }
            if (dragging) {
                float x = startOffset + ev.getX() - downX;
                setOffset(mode == LEFT ? Math.max(0, Math.min(w, x)) : Math.max(-w, Math.min(0, x)));
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (dragging) {
                dragging = false;
                setPage(Math.abs(offset) > w / 2f ? 0 : 1, true);
            } else if (page != 1 && onContent(ev.getX())) {
                showContent();
            }
            return true;
        default:
            return true;
        }
    }

    /** The menu's frame: draws through the canvas transformer and fades while covered. */
    private final class Behind extends FrameLayout {
        Behind(Context context) {
            super(context);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            float open = percentOpen();
            canvas.save();
            if (transformer != null) transformer.transformCanvas(canvas, open);
            super.dispatchDraw(canvas);
            canvas.restore();
            if (fadeEnabled && fadeDegree > 0) {
                canvas.drawColor(Color.argb((int) (fadeDegree * 255 * (1 - open)), 0, 0, 0));
            }
        }
    }

    /** Transforms the canvas of the menu behind the content while it slides. */
    public interface CanvasTransformer {
        void transformCanvas(Canvas canvas, float percentOpen);
    }

    /** Called when the menu opens. */
    public interface OnOpenListener {
        void onOpen();
    }

    /** Called when the menu closes. */
    public interface OnCloseListener {
        void onClose();
    }
}
