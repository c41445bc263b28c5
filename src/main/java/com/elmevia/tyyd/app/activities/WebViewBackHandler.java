/*
 * Back handling for WebViewActivity: it steps back through the web view's history and finishes the
 * activity only when no earlier page remains.
 */
package com.elmevia.tyyd.app.activities;

import com.elmevia.tyyd.dz.j1bd1.widgets.BackListener;

final class WebViewBackHandler implements BackListener {
	final WebViewActivity activity;

	WebViewBackHandler(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onBack() {
		if (activity.webView.canGoBack())
		{
			activity.webView.goBack();
		}
		else
		{
			activity.finish();
		}
	}
}
