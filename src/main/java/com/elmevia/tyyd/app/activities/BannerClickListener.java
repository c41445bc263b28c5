/*
 * Opens the banner topic's web page when the banner image is tapped, passing the topic's URL, name
 * and id to WebViewActivity with the main activity as the launching context.
 */
package com.elmevia.tyyd.app.activities;

import android.view.View;

import com.elmevia.tyyd.audiobook.network.TopicActivityRequest;

final class BannerClickListener implements View.OnClickListener {
	final BannerLoadCallback bannerCallback;
	final TopicActivityRequest bannerData;
	
	BannerClickListener(final BannerLoadCallback callback, final TopicActivityRequest request) {
		bannerCallback = callback;
		bannerData = request;
	}
	
	@Override
	public final void onClick(final View v) {
        WebViewActivity.startWithTitle(bannerCallback.mainActivity, bannerData.topic.wapUrl, bannerData.topic.name, bannerData.topic.id);
	}
}
