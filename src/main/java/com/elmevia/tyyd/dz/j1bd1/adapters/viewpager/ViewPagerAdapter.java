/*
 * Pages a caller-supplied list of views, with an optional list of titles read at the same indexes,
 * so a titles list needs an entry for every page. Each view is added to the pager at index 0 and
 * returned as its own key, and destroyItem removes the view stored at that position. A null views
 * list gives zero pages.
 */
package com.elmevia.tyyd.dz.j1bd1.adapters.viewpager;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	
	private List views;
	private List titles;
	
	public ViewPagerAdapter(List views, List titles) {
		this.views = views;
		this.titles = titles;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return titles != null ? (CharSequence)titles.get(position) : super.getPageTitle(position);
	}
	
	@Override
	public int getCount() {
		return views != null ? views.size() : 0;
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager)container).removeView((View)views.get(position));
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager)container).addView((View)views.get(position), 0);
		return views.get(position);
	}
}
