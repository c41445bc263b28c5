package com.elmevia.tyyd.app.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A link the page cannot show (a file such as an apk) is handed to the system, which downloads
 * it in the browser.
 */
final class WebViewDownloadClient implements DownloadListener {
	final WebViewActivity activity;

	WebViewDownloadClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
