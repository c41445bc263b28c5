/*
 * Draws numStars star images in a row and counts the rating in steps, with stepsPerStar steps per
 * star. The empty images are drawn right of a clip edge at xpos and the filled images left of it,
 * so a star can be partly filled. Unless the view is an indicator, releasing a touch sets the
 * rating from x and notifies the listener. The filled image is a tinted copy of the base image
 * when the config asks for tinting and the base is a bitmap; it is re-tinted on attach when the
 * theme id changed.
 */
package com.elmevia.tyyd.dz.skin.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.elmevia.tyyd.audiobook.Styleables;

public class ThemeRatingBar extends View {

    public ThemeRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The config must be read before readAttributes, because that method checks
        // config.tintText.
        config = ThemeUtils.readThemeStyle(context, attrs);
        readAttributes(context, attrs);
    }

    public ThemeRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        config = ThemeUtils.readThemeStyle(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.themeRatingBar, 0, 0);
        // This reads attribute indices 0 to 5 of Styleables.themeRatingBar. The star count and
        // steps per star are kept at 1 or more, so stepFraction lies in (0, 1]; for example, 2
        // steps give 0.5.
        numStars = a.getInteger(0, 1);
        if (numStars <= 0) {
            numStars = 1;
        }
        starPadding = a.getDimensionPixelSize(1, 0);
        if (starPadding < 0) {
            starPadding = 0;
        }
        stepsPerStar = a.getInteger(4, 1);
        if (stepsPerStar <= 0) {
            stepsPerStar = 1;
        }
        stepFraction = 1f / stepsPerStar;
        indicator = a.getBoolean(5, false);
        // onMeasure and onDraw call methods on filledDrawable and emptyDrawable, so attributes 2
        // and 3 must both be given.
        baseDrawable = a.getDrawable(2);
        
        if (config.tintText && baseDrawable instanceof BitmapDrawable) {
        	ThemeResources res = ThemeUtils.getThemeResources(ThemeUtils.getThemeId(getContext()));
            if (canvas == null) {
                canvas = new Canvas();
            }
            filledDrawable = ThemeUtils.tintDrawable(
                    getContext(), (BitmapDrawable) baseDrawable,
                    getContext().getResources().getColor(res.selectedTextColor), canvas);
        } else {
            filledDrawable = baseDrawable;
        }
        emptyDrawable = a.getDrawable(3);
        a.recycle();

        setFocusable(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        int id = ThemeUtils.getThemeId(getContext());
        // currentThemeId starts at 0, so the first attach re-tints unless the id is 0.
        if (currentThemeId != id) {
            applyTint();
            currentThemeId = id;
        }

        if (receiver == null) {
            receiver = ThemeUtils.registerThemeReceiver(getContext(), new RatingBarReceiver(this));
        }
    }

    /**
     * Only filledDrawable is replaced, and the new tint shows at the next draw.
     */
    final void applyTint() {
        if (config.tintText && baseDrawable instanceof BitmapDrawable) {
        	ThemeResources res = ThemeUtils.getThemeResources(ThemeUtils.getThemeId(getContext()));
            if (canvas == null) {
                canvas = new Canvas();
            }
            filledDrawable = ThemeUtils.tintDrawable(
                    getContext(), (BitmapDrawable) baseDrawable,
                    getContext().getResources().getColor(res.selectedTextColor), canvas);
        } else {
            filledDrawable = baseDrawable;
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
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();

        // Each star takes its intrinsic width plus starPadding on both sides, and the measure
        // specs are ignored. For example, 5 stars 24 wide with a padding of 4 give 5 * 24 + 5 * 8
        // = 160, plus the view padding.
        setMeasuredDimension(paddingLeft +
                (filledDrawable.getIntrinsicWidth() * numStars + starPadding * numStars * 2)
                + paddingRight, filledDrawable.getIntrinsicHeight() + paddingTop +
                paddingBottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();

        int w = filledDrawable.getIntrinsicWidth();
        int h = filledDrawable.getIntrinsicHeight();
        float start = starPadding + paddingLeft;
        // xpos is where the filled part ends. For example, with w 24, starPadding 4, 2 steps per
        // star, rating 3 and no left padding: 4 + (3 - 1) * 0.5 * 8 + 3 * 24 * 0.5 = 48, which is
        // the middle of the second star, spanning 36 to 60.
        int xpos = (int) ((rating == 0 ? 0f : (rating - 1) * stepFraction * 2f * starPadding) + start
                + rating * w * stepFraction);

        canvas.save();
        canvas.clipRect(xpos, paddingTop, getWidth() - starPadding - getPaddingRight(), paddingTop + h);
        // This counts the stars that are fully covered; in the example, 0.5 * 3 = 1.5 truncates to
        // 1.
        int stars = (int) (stepFraction * rating);
        for (int i = 0; i < numStars; i++) {
            if (i < stars) {
                // filled stars are drawn in the second pass, clipped at xpos, so a star can be partly filled
                continue;
            }
            // Star i starts after i full slots of w + 2 * starPadding, plus its own leading
            // padding.
            int left = paddingLeft + starPadding + i * (starPadding * 2 + w);
            emptyDrawable.setBounds(left, paddingTop, left + w, paddingTop + h);
            emptyDrawable.draw(canvas);
        }
        canvas.restore();

        canvas.save();
        // Every filled star is drawn, but only the part from the first star's edge to xpos shows;
        // a rating of 0 makes this clip empty.
        canvas.clipRect(paddingLeft + starPadding, paddingTop, xpos, paddingTop + h);
        for (int i = 0; i < numStars; i++) {
            int left = paddingLeft + starPadding + i * (starPadding * 2 + w);
            filledDrawable.setBounds(left, paddingTop, left + w, paddingTop + h);
            filledDrawable.draw(canvas);
        }
        canvas.restore();
    }

    /**
     * Sets the rating without notifying the listener and without any range check, and it skips the
     * redraw when the value is unchanged.
     */
    public final void restoreRating(int rating) {
        if (this.rating == rating) {
            return;
        }
        this.rating = rating;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        if (indicator) {
            handled = super.onTouchEvent(event);
        } else {
            int action = event.getAction();
            int x = (int) event.getX();

            switch (action) {
                // Only the release changes the rating, but every event is reported as handled so
                // the view still receives the up. fromUser is always true here, so each tap
                // redraws and notifies even when the rating is unchanged.
                case MotionEvent.ACTION_UP:
                    boolean fromUser = action == MotionEvent.ACTION_UP;
                    int oldValue = rating;
                    if (x < getPaddingLeft()) {
                        // A tap left of the padding gives the lowest rating of 1, not 0.
                        rating = 1;
                    } else if (x > getWidth() - getPaddingRight()) {
                        rating = numStars * stepsPerStar;
                    } else {
                        int w = filledDrawable.getIntrinsicWidth() + starPadding * 2;
                        // Uses integer steps counted from 1; for example, w = 24 + 8 = 32, 2 steps
                        // and x = 40 give 40 * 2 / 32 + 1 = 3, which is 1.5 stars.
                        rating = (((x - getPaddingLeft())) * stepsPerStar / w) + 1;
                    }
                    if (oldValue != rating || fromUser) {
                        invalidate();
                        if (listener != null) {
                            listener.onRatingChanged(rating, fromUser);
                        }
                    }
                    break;
            }
        }
        return handled;
    }

    /**
     * When true, touches go to View's default handling and the rating cannot be changed by touch.
     */
    public final void setRated(boolean indicator) {
        this.indicator = indicator;
    }

    public final void setOnRatingChangeListener(RatingChangeListener listener) {
        this.listener = listener;
    }

    private BroadcastReceiver receiver;
    private Drawable baseDrawable;
    private Drawable filledDrawable;
    private Drawable emptyDrawable;
    private int numStars;
    private int starPadding;
    private int stepsPerStar;
    private float stepFraction;
    private int rating = 0;
    private RatingChangeListener listener;
    private boolean indicator;
    private Canvas canvas;
    private int currentThemeId;
    private ThemeConfig config;

}
