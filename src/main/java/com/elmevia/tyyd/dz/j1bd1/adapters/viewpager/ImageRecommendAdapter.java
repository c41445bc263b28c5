/*
 * Feeds a ViewPager of banner images and opens the target of a tapped banner. loadBanners must run
 * first: it puts two fixed entries ahead of the given banners and builds one ImageView per entry,
 * keeping items and imageViews the same length. instantiateItem hands out those prebuilt views and
 * starts each image load once through the shared ImageLoader. openBanner picks a screen from the
 * tapped entry's type.
 */
package com.elmevia.tyyd.dz.j1bd1.adapters.viewpager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.app.activities.PlayerActivity;
import com.elmevia.tyyd.app.activities.TopicDetailsActivity;
import com.elmevia.tyyd.app.activities.WebViewActivity;
import com.elmevia.tyyd.audiobook.network.BannerInfo;

import java.util.ArrayList;
import java.util.List;

public class ImageRecommendAdapter extends PagerAdapter {
	/**
	 * The list passed to loadBanners itself, not a copy, so the caller's list gains the two fixed
	 * entries. It is null before the first load, and getCount then returns 0.
	 */
	private ArrayList items;
	private List imageViews = new ArrayList();
	private DisplayImageOptions displayOptions;
	
	public ImageRecommendAdapter() {
		// The default banner drawable shows while loading, for an empty URI and on failure. Images
		// are cached in memory and on disc.
		displayOptions = new Builder()
			.showStubImage(R.drawable.banner_icon_default)
			.showImageForEmptyUri(R.drawable.banner_icon_default)
			.showImageOnFail(R.drawable.banner_icon_default)
			.cacheOnDisc()
			.cacheInMemory()
			.build();
	}
	
	public final void loadBanners(Context context, ArrayList recommandedbanners) {
		items = recommandedbanners;
		if (items == null) {
			items = new ArrayList();
		}
		
		// two fixed banners are always placed in front of the recommended ones
		BannerInfo education2 = new BannerInfo();
		education2.type = 0;
		education2.imageUrl = "drawable://2130837549";
		education2.url = "http://partner-one.example/c/downloads/hezuo.apk";
		education2.title = context.getString(R.string.app_name);
		// Two inserts at index 0 leave education1 first and education2 second. With three
		// recommended banners the count becomes 5, and the recommended ones start at position 2.
		items.add(0, education2);
		
		BannerInfo education1 = new BannerInfo();
		education1.type = 0;
		education1.imageUrl = "drawable://2130837550";
		education1.url = "http://touch.partner-two.example/ft69";
		education1.title = context.getString(R.string.app_name);
		items.add(0, education1);
		
		// One view per item keeps imageViews index equal to items index, which instantiateItem
		// relies on; the views of an earlier load go.
		imageViews.clear();
		for (Object o : items) {
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(R.drawable.banner_icon_default);
			imageViews.add(imageView);
		}
		notifyDataSetChanged();
	}
	
	@Override public int getCount() { return items != null ? items.size() : 0; }
	@Override public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}
	@Override public void destroyItem(ViewGroup container, int position, Object obj) {
		((ViewPager)container).removeView((View)obj);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv = (ImageView)imageViews.get(position);
		((ViewPager)container).addView(iv, 0);
		// The content description marks a view whose load has begun, so paging back to it does not
		// load it again. Views built by a later loadBanners start unmarked.
		if (items != null && iv.getContentDescription() == null) {
			BannerInfo item = (BannerInfo)items.get(position);
			ImageLoader.getInstance().displayImage(item.imageUrl, iv, displayOptions);
			iv.setContentDescription(item.imageUrl);
		}
		return iv;
	}
	
	/**
	 * position must lie within getCount. A call before any load does nothing, and so does a type
	 * other than 0, 1, 2 or 98.
	 */
	public final void openBanner(Context context, int position) {
		if (items != null) {
			BannerInfo banner = (BannerInfo)items.get(position);
			switch (banner.type) {
			case 0:
				WebViewActivity.startWithTitle(context, banner.url, banner.title, banner.id);
				break;
			case 1:
			case 2:
				Intent i = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("topicId", banner.id);
				bundle.putString("topicName", banner.title);
				bundle.putString("topicBrief", banner.brief);
				bundle.putString("topicCover", banner.imageUrl);
				i.setClass(context, TopicDetailsActivity.class);
				i.putExtras(bundle);
				context.startActivity(i);
				break;
			case 98:
				// The player opens only for a book id that is neither empty nor "0".
				if (!TextUtils.isEmpty(banner.bookId) && !TextUtils.equals(banner.bookId, "0")) {
					PlayerActivity.start(context, banner.bookId, 0);
				}
				break;
			}
		}
	}
	
}
