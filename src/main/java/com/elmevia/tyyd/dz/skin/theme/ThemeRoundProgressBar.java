/*
 * Custom view that draws a circular progress ring over a background image and measures itself to
 * the tinted ring's size. The ring, both backgrounds and a selected ring come from XML attributes.
 * updateTint builds a theme-colored copy of the ring when attach finds a new theme id or a
 * RoundProgressBarReceiver broadcast arrives. onDraw erases the ring beyond the progress fraction
 * in one off-screen bitmap, layers the result over the chosen background in a second bitmap, and
 * draws that centered. The off-screen bitmaps and the receiver exist only between attach and
 * detach, so drawing and measuring rely on attach having run.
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
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.elmevia.tyyd.audiobook.Styleables;

public class ThemeRoundProgressBar extends View {

	/**
	 * Ring image read from attribute index 2. Its intrinsic size sets the size of both off-screen
	 * bitmaps, and only a BitmapDrawable source is ever tinted.
	 */
	private Drawable source;

	/**
	 * Theme-colored copy of source, replaced on each updateTint; tintedSelected is the attribute-3
	 * drawable, used untinted while selected.
	 */
	private BitmapDrawable tintedNormal;
	private BitmapDrawable tintedSelected;

	/**
	 * bufferBitmap holds background plus ring for one frame; progressBitmap holds the partly
	 * erased ring. Both are created on attach and recycled on detach.
	 */
	private Bitmap bufferBitmap;
	private Bitmap progressBitmap;

	/**
	 * Fraction of a full turn swept clockwise from the top: 0.25 shows the top-right quarter, and
	 * 0.5 shows the right half.
	 */
	private float progress;

	private boolean selected;

	private BitmapDrawable normalBackground;
	private BitmapDrawable selectedBackground;

	private Canvas tintCanvas;
	private Canvas drawCanvas;

	private Paint paint;

	/**
	 * Theme id the ring was last tinted for. It starts at 0, so the first attach retints unless
	 * the stored id is 0.
	 */
	private int themeId;

	private BroadcastReceiver receiver;

	/**
	 * Reused by every onDraw for the half-view clip regions.
	 */
	private Rect clipRect = new Rect();

	/**
	 * @see android.view.View#View(Context, AttributeSet)
	 */
	public ThemeRoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(attrs);
	}

	/**
	 * @see android.view.View#View(Context, AttributeSet, int)
	 */
	public ThemeRoundProgressBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(attrs);
	}

	private void loadAttributes(AttributeSet attrs) {
		TypedArray styled = getContext().obtainStyledAttributes(attrs,
				Styleables.themeRoundProgressBar/* styleable 속성값이 저장된 배열 */, 0, 0);

		// Attribute indices are 0 normal background, 1 selected background, 2 ring, and 3 selected
		// ring. The casts throw ClassCastException if a given drawable is not a BitmapDrawable.
		source = styled.getDrawable(2/* 가져오고자 하는 속성값의 index */);
		tintedSelected = (BitmapDrawable) styled
				.getDrawable(3);
		normalBackground = (BitmapDrawable) styled
				.getDrawable(0);
		selectedBackground = (BitmapDrawable) styled
				.getDrawable(1);
		styled.recycle();

		paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	}

	/**
	 * Colors the ring with the color of the theme's selected-text resource via tintDrawable. The
	 * canvas is created once and reused, and a non-bitmap source leaves tintedNormal unchanged.
	 */
	final void updateTint() {
		if (source instanceof BitmapDrawable) {
			ThemeResources theme = ThemeUtils.getThemeResources(ThemeUtils
					.getThemeId(getContext()));

			if (tintCanvas == null) {
				tintCanvas = new Canvas();
			}

			tintedNormal = ThemeUtils.tintDrawable(getContext(),
					(BitmapDrawable) source, getContext().getResources()
							.getColor(theme.selectedTextColor), tintCanvas);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		int themeId = ThemeUtils.getThemeId(getContext());

		if (this.themeId != themeId) {
			updateTint();
			this.themeId = themeId;
		}

		// Detach recycles and nulls both bitmaps, so a reattached view gets fresh ones here.
		if (bufferBitmap == null || bufferBitmap.isRecycled()) {
			bufferBitmap = Bitmap.createBitmap(source.getIntrinsicWidth(),
					source.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		}
		if (progressBitmap == null || progressBitmap.isRecycled()) {
			progressBitmap = Bitmap.createBitmap(source.getIntrinsicWidth(),
					source.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		}
		// The null check stops a second registration; detach unregisters and nulls the field, so
		// the next attach registers again.
		if (receiver == null) {
			receiver = ThemeUtils.registerThemeReceiver(getContext(),
					new RoundProgressBarReceiver(this));
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		ThemeUtils.unregisterThemeReceiver(getContext(), receiver);
		receiver = null;

		if (bufferBitmap != null) {
			bufferBitmap.recycle();
			bufferBitmap = null;
		}
		if (progressBitmap != null) {
			progressBitmap.recycle();
			progressBitmap = null;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Centers the composed bitmap: a view 100 wide with a 60-wide bitmap gives offsetX 20.
		int offsetX = (getWidth() - bufferBitmap.getWidth()) / 2;
		int offsetY = (getHeight() - bufferBitmap.getHeight()) / 2;

		if (drawCanvas == null) {
			drawCanvas = new Canvas();
		}

		drawCanvas.setBitmap(progressBitmap);
		// Wipes the previous frame's ring; at progress 0 the layer stays empty and only the
		// background shows.
		drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		// Draw the tinted ring and clear the part beyond the current progress
		if (progress != 0.0f) {
			// Below half, erase the left half, then the right half rotated by progress*360 about
			// the center. At 0.25 the rotated right half covers the bottom half, leaving only the
			// top-right quarter.
			if (progress < 0.5f) {
				drawCanvas.drawBitmap(selected ? tintedSelected.getBitmap()
						: tintedNormal.getBitmap(), 0, 0, paint);

				clipRect
						.set(0, 0, drawCanvas.getWidth() / 2, drawCanvas
								.getHeight());
				drawCanvas.save();
				drawCanvas.clipRect(clipRect);
				drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				drawCanvas.restore();

				clipRect
						.set(drawCanvas.getWidth() / 2, 0, drawCanvas
								.getWidth(), drawCanvas.getHeight());
				drawCanvas.save();
				drawCanvas.rotate(progress * 360f,
						drawCanvas.getWidth() / 2,
						drawCanvas.getHeight() / 2);
				drawCanvas.clipRect(clipRect);
				drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				drawCanvas.restore();
			} else if (progress == 0.5f) {
				// At exactly half, erasing the left half leaves the right half, a sweep from top
				// to bottom.
				drawCanvas.drawBitmap(selected ? tintedSelected.getBitmap()
						: tintedNormal.getBitmap(), 0, 0, paint);

				clipRect
						.set(0, 0, drawCanvas.getWidth() / 2, drawCanvas
								.getHeight());
				drawCanvas.save();
				drawCanvas.clipRect(clipRect);
				drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				drawCanvas.restore();
			} else {
				// Above half, erase the left half rotated by progress*360-180, then redraw the
				// unrotated right half. At 0.75 the rotated region is the top half, so after the
				// redraw only the top-left quarter is missing.
				drawCanvas.drawBitmap(selected ? tintedSelected.getBitmap()
						: tintedNormal.getBitmap(), 0, 0, paint);

				clipRect
						.set(0, 0, drawCanvas.getWidth() / 2, drawCanvas
								.getHeight());
				drawCanvas.save();
				drawCanvas.rotate(progress * 360f - 180f,
						drawCanvas.getWidth() / 2,
						drawCanvas.getHeight() / 2);
				drawCanvas.clipRect(clipRect);
				drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				drawCanvas.restore();

				clipRect
						.set(drawCanvas.getWidth() / 2, 0, drawCanvas
								.getWidth(), drawCanvas.getHeight());
				drawCanvas.save();
				drawCanvas.clipRect(clipRect);
				drawCanvas.drawBitmap(selected ? tintedSelected.getBitmap()
						: tintedNormal.getBitmap(), 0, 0, paint);
				drawCanvas.restore();
			}
		}

		// The progress layer goes over the background, and only the composed result reaches the
		// view canvas.
		drawCanvas.setBitmap(bufferBitmap);
		drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		drawCanvas.drawBitmap(selected ? selectedBackground.getBitmap()
				: normalBackground.getBitmap(), 0, 0, paint);
		drawCanvas.drawBitmap(progressBitmap, 0, 0, null);
		canvas.drawBitmap(bufferBitmap, offsetX, offsetY, paint);
	}

	public final void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	/**
	 * select and deselect do not invalidate, so the change shows on the next redraw.
	 */
	public final void select() {
		selected = true;
	}

	public final void deselect() {
		selected = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's measure specs; tintedNormal only exists after updateTint has run.
		setMeasuredDimension(tintedNormal.getIntrinsicWidth(),
				tintedNormal.getIntrinsicHeight());
	}
}
