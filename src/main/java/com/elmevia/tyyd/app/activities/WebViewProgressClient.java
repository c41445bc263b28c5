/*
 * Feeds the load progress the web view reports, from 0 to 100, into the progress bar that
 * WebViewLinkClient shows when a page starts and hides when it finishes.
 */
package com.elmevia.tyyd.app.activities;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.elmevia.tyyd.dz.skin.theme.ThemeCustomProgressBar;

//chrome client for this webView
final class WebViewProgressClient extends WebChromeClient {
	final WebViewActivity activity;
	
	final ThemeCustomProgressBar progressBar;

	WebViewProgressClient(WebViewActivity activity, ThemeCustomProgressBar progressBar) {
		this.activity = activity;
		this.progressBar = progressBar;
	}
	
	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		progressBar.setProgress(newProgress);
	}
}
