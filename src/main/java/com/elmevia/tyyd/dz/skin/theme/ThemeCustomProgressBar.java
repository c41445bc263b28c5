/*
 * Draws a horizontal track whose filled part shows progress out of max, with a second
 * half-transparent fill, an outline and a round thumb, and lets a touch set the progress when
 * seekOnTouch is on. The constructors read sizes from attributes. onMeasure fixes the height and
 * builds an offscreen buffer bitmap and a rounded-rect mask bitmap. onDraw paints the fills into
 * the buffer, cuts them to the mask with DST_IN, adds the outline and thumb, then copies the
 * buffer inside the padding. Colors come from the theme's selected text color, and setProgress is
 * ignored while a touch gesture is in progress.
 */
package com.elmevia.tyyd.dz.skin.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.elmevia.tyyd.audiobook.Styleables;

public class ThemeCustomProgressBar extends View {

    public ThemeCustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public ThemeCustomProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /**
     * Reads attribute indices 0 to 4 of Styleables.themeCustomProgressBar, then builds the paints
     * and reusable drawing objects; the bitmaps themselves are only made in onMeasure.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.themeCustomProgressBar, 0, 0);
        thumbRadius = a.getDimensionPixelOffset(0, 0);
        trackHeight = a.getDimensionPixelOffset(1, 1);
        cornerRadius = a.getDimensionPixelOffset(2, 0);
        strokeWidth = a.getDimensionPixelOffset(3, 1);
        // Half the stroke width, rounded, so an outline drawn on the track edge stays inside the
        // bitmap; for example a stroke of 3 gives 1.5 + 0.5 = 2.
        inset = (int) (strokeWidth / 2f + .5f);
        seekOnTouch = a.getBoolean(4, true);
        a.recycle();

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        // DST_IN keeps the already drawn fill pixels only where the mask is opaque, which gives
        // the fills the rounded track shape.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        progressPaint.setStyle(Paint.Style.FILL);
        secondaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        secondaryPaint.setStyle(Paint.Style.FILL);

        // rect is shared by onMeasure and onDraw; the two canvases receive their bitmaps in
        // onMeasure.
        rect = new RectF();
        bufferCanvas = new Canvas();
        maskCanvas = new Canvas();
    }

    /**
     * Any max of 0 or less makes onDraw skip the fills, outline and thumb.
     */
    public final void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public final int getMax() {
        return max;
    }

    /**
     * The value is clamped to 0..max, for example 150 with a max of 100 becomes 100; while the
     * user is dragging, outside updates are dropped so they do not fight the finger.
     */
    public final void setProgress(int progress) {
        if (!tracking) {
            this.progress = progress;
            if (this.progress < 0) {
                this.progress = 0;
            }
            if (this.progress > max) {
                this.progress = max;
            }
            invalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // currentThemeId starts at 0, so the first attach applies colors unless the theme id is 0,
        // and a reattach under the same theme skips the work.
        int id = ThemeUtils.getThemeId(getContext());
        if (currentThemeId != id) {
            applyColors(getContext());
            currentThemeId = id;
        }

        // A null receiver means none is registered, because onDetachedFromWindow clears it.
        if (receiver == null) {
            receiver = ThemeUtils.registerThemeReceiver(getContext(), new CustomProgressBarReceiver(this));
            // onDraw returns early while the buffer is missing, so a layout pass is requested for
            // onMeasure to rebuild both bitmaps.
            if (buffer == null || buffer.isRecycled() || maskBitmap == null || maskBitmap.isRecycled()) {
                requestLayout();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the reference lets the next attach register a fresh receiver.
        ThemeUtils.unregisterThemeReceiver(getContext(), receiver);
        receiver = null;

        // free the drawing bitmaps; onAttachedToWindow requests a new layout that recreates them
        if (buffer != null) {
            buffer.recycle();
            buffer = null;
        }
        if (maskBitmap != null) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
    }

    /**
     * The progress fill gets the full color, while the outline and secondary fill get half its
     * alpha; for example alpha 255 becomes (int) 127.5 = 127.
     */
    void applyColors(Context context) {
        ThemeResources res = ThemeUtils.getThemeResources(ThemeUtils.getThemeId(context));

        int color = context.getResources().getColor(res.selectedTextColor);
        int halfAlphaColor = Color.argb((int) (Color.alpha(color) * 0.5f), Color.red(color), Color.green(color),
                Color.blue(color));

        progressPaint.setColor(color);
        strokePaint.setColor(halfAlphaColor);
        secondaryPaint.setColor(halfAlphaColor);
    }

    /**
     * With seekOnTouch off, the event goes to View's default handling; otherwise every event is
     * reported as handled, and only down, move, up and cancel change progress.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        if (!seekOnTouch) {
            handled = super.onTouchEvent(event);
        } else {
            int action = event.getAction();
            int x = (int) event.getX();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // tracking stays true from down until up or cancel, which blocks setProgress
                    // during the gesture.
                    tracking = true;
                    updateProgress(x, false);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    updateProgress(x, true);
                    tracking = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    updateProgress(x, false);
                    if (getParent() != null) {
                        // Asks scrolling parents not to take over the gesture while the user drags
                        // the bar.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;
            }
        }
        return handled;
    }

    /**
     * Maps x inside the padding and inset onto 0..max. For example, with width 220, paddings 10,
     * inset 1 and max 100: x = 109 gives (109 - 10 - 1) / 198 = 0.49, so progress is 49. The
     * listener is called on every call, even when the value has not changed.
     */
    private void updateProgress(int x, boolean fromUp) {
        int oldValue = progress;

        // calculate new progress based on touch position
        if (x <= getPaddingLeft()) {
            progress = 0;
        } else if (x >= getWidth() - getPaddingRight()) {
            progress = max;
        } else {
            float scale = (1f * (x - getPaddingLeft() - inset))
                    / (getWidth() - getPaddingLeft() - getPaddingRight() - inset * 2);
            progress = (int) (max * scale);
        }
        // The middle branch can give a negative scale when x lies just past the left padding but
        // still within the inset.
        if (progress < 0) {
            progress = 0;
        } else if (progress > max) {
            progress = max;
        }

        // redraw if necessary
        if (oldValue != progress) {
            invalidate();
        }

        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUp);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The buffer exists only after onMeasure found a positive inner size and track height.
        if (buffer == null || buffer.isRecycled()) {
            return;
        }

        // CLEAR wipes the previous frame to transparent; the color argument has no effect in this
        // mode.
        bufferCanvas.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);

        int left = inset;
        int right = buffer.getWidth() - inset;
        // Centers the track vertically in the buffer.
        int top = (buffer.getHeight() - trackHeight) / 2;
        int bottom = top + trackHeight;
        if (max > 0) {
            // The thumb diameter is left out so that the fill ends at the thumb center. For
            // example, with left 1, right 199 and thumbRadius 8, the available width is 182, and
            // 50 of 100 gives 91, so the fill ends at 1 + 8 + 91 = 100.
            int availableWidth = right - left - thumbRadius * 2;
            if (progress > 0) {
                float scale = (1f * progress) / max;
                int thumbPos = (int) (scale * availableWidth);
                int progressPos = left + thumbRadius + thumbPos;
                bufferCanvas.drawRect(left, top, progressPos, bottom, progressPaint);
            }
            // The secondary fill spans the whole track width with no thumb allowance and is
            // painted over the primary fill.
            availableWidth = right - left;
            if (secondaryProgress > 0) {
                float scale = (1f * secondaryProgress) / max;
                int thumbPos = (int) (scale * availableWidth);
                int progressPos = left + thumbPos;
                bufferCanvas.drawRect(left, top, progressPos, bottom, secondaryPaint);
            }
            // The mask is placed at the track's top, so only the fill pixels inside its rounded
            // rect survive.
            bufferCanvas.drawBitmap(maskBitmap, 0, top, maskPaint);

            // The outline is drawn after masking so it is not cut by the mask.
            if (strokeWidth > 0) {
                if (cornerRadius <= 0) {
                    bufferCanvas.drawRect(left, top, right, bottom, strokePaint);
                } else {
                    rect.set(left, top, right, bottom);
                    bufferCanvas.drawRoundRect(rect, cornerRadius, cornerRadius, strokePaint);
                }
            }

            if (thumbRadius > 0) {
                float scale = (1f * progress) / max;
                // Uses the same formula as the primary fill, so the thumb center sits where the
                // fill ends; in the example above that is 100.
                int thumbPos = (int) (scale * (right - left - thumbRadius * 2)) + left + thumbRadius;
                left = thumbPos;
                // Rounds to the track's vertical middle; for example, a track height of 5 gives
                // 2.5 + 0.5 = 3 below top.
                top = (int) ((bottom - top) / 2f + .5f) + top;
                bufferCanvas.drawCircle(left, top, thumbRadius, progressPaint);
            }
        }

        // The buffer excludes padding, so it is drawn offset by the left and top padding.
        canvas.drawBitmap(buffer, getPaddingLeft(), getPaddingTop(), null);
    }

    public final int getThumbRadius() {
        return thumbRadius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the thumb diameter plus 2, or track height plus twice the inset when the track
        // is taller. For example, a radius of 8 gives 18, while a track of 20 with an inset of 1
        // gives 22. Padding is then added and forced with EXACTLY, whatever the parent asks for.
        int height = thumbRadius * 2 + 2;
        if (trackHeight > height) {
            height = trackHeight + inset * 2;
        }
        height += getPaddingTop() + getPaddingBottom();
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int ypos = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        // When the width, height or track height is not positive, no bitmaps are made and onDraw
        // draws nothing.
        if (width > 0 && ypos > 0 && trackHeight > 0) {
            // The buffer is replaced only when the inner size changes, and the old bitmap is
            // recycled first.
            if (buffer == null || buffer.getWidth() != width || buffer.getHeight() != ypos) {
                if (buffer != null) {
                    buffer.recycle();
                }
                buffer = Bitmap.createBitmap(width, ypos, Bitmap.Config.ARGB_8888);
                bufferCanvas.setBitmap(buffer);
            }

            // The mask depends only on the width, because trackHeight is fixed after construction.
            if (maskBitmap == null || maskBitmap.getWidth() != width) {
                if (maskBitmap != null) {
                    maskBitmap.recycle();
                }
                maskBitmap = Bitmap.createBitmap(width, trackHeight, Bitmap.Config.ARGB_8888);
                maskCanvas.setBitmap(maskBitmap);
                float left = inset;
                float right = maskBitmap.getWidth() - inset;
                float top = 0;
                float bottom = top + trackHeight;
                rect.set(left, top, right, bottom);
                // The mask is drawn with progressPaint, so that paint's alpha at this moment sets
                // how much of the fills DST_IN keeps.
                maskCanvas.drawRoundRect(rect, cornerRadius, cornerRadius, progressPaint);
            }
        }
    }

    public final void setOnProgressChangedListener(CustomProgressListener listener) {
        this.listener = listener;
    }

    private BroadcastReceiver receiver;
    private Paint progressPaint;
    private Paint secondaryPaint;
    private Paint strokePaint;
    private Paint maskPaint;
    private Canvas bufferCanvas;
    private Canvas maskCanvas;
    private int thumbRadius;
    private int trackHeight;
    private int max;
    private int progress;
    private int secondaryProgress;
    private boolean seekOnTouch;
    private int cornerRadius;
    private int strokeWidth;
    /**
     * Pixel margin kept at both track ends and used by both drawing and touch mapping.
     */
    private int inset;
    /**
     * This is true between a touch down and an up or cancel.
     */
    private boolean tracking;
    private RectF rect;
    private Bitmap buffer;
    private Bitmap maskBitmap;
    private CustomProgressListener listener;
    /**
     * Last theme id whose colors were applied, and 0 before any apply.
     */
    private int currentThemeId;

}
