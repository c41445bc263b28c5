package com.elmevia.tyyd.dz.j1bd1.settings;

import android.text.TextUtils;
import android.net.Uri;

import com.elmevia.tyyd.audiobook.network.ApiConfig;
import com.elmevia.tyyd.dz.j1bd1.config.AppConfig;

/**
 * Adds the client's identity (client id, channel, version, user) to a web page's URL.
 */
public final class UrlHelper {

	public static String buildUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return url;
		}
		Uri.Builder builder = Uri.parse(url).buildUpon()
				.appendQueryParameter("cid", AppConfig.clientId)
				.appendQueryParameter(AppConfig.verKey, AppConfig.getVersionName());
		if (!TextUtils.isEmpty(ApiConfig.channelCode)) {
			builder.appendQueryParameter("ch", ApiConfig.channelCode);
		}
		if (!TextUtils.isEmpty(AppConfig.getRuid())) {
			builder.appendQueryParameter(AppConfig.ruidKey, AppConfig.getRuid())
					.appendQueryParameter(AppConfig.userNameKey, AppConfig.getUserName());
		}
		return builder.build().toString();
	}
}
