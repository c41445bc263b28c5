package com.elmevia.tyyd.dz.j1bd1.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.skin.theme.ThemeUtils;

/**
 * Tab strip over a ViewPager: one tab per page title, a tap selects the page, and the selected
 * tab is drawn in the theme color with a bar under it that follows the pager's scroll.
 * The pager's page listener must be this container.
 */
public class TabContainer extends LinearLayout implements ViewPager.OnPageChangeListener {

	private final Paint paint = new Paint();
	private ViewPager pager;
	private int selected;
	private float scrollOffset;

	public TabContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
	}

	public final void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTag(Integer.valueOf(i));
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(((Integer) v.getTag()).intValue());
				}
			});
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		onPageSelected(viewPager.getCurrentItem());
	}

	@Override
	public void onPageSelected(int position) {
		selected = position;
		scrollOffset = position;
		int themeColor = getResources().getColor(ThemeUtils.getThemeResources(
				ThemeUtils.getThemeId(getContext())).selectedTextColor);
		paint.setColor(themeColor);
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			tab.setSelected(i == selected);
			tab.setTextColor(i == selected ? themeColor : getResources().getColor(R.color.text_color_gray));
		}
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		scrollOffset = position + positionOffset;
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// the bar follows onPageScrolled; the drag state changes nothing here
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int count = getChildCount();
		if (count == 0) return;
		float w = getWidth() / (float) count;
		float h = 3 * getResources().getDisplayMetrics().density;
		canvas.drawRect(scrollOffset * w, getHeight() - h, (scrollOffset + 1) * w, getHeight(), paint);
	}
}
