/*
 * Routes links opened in the WebViewActivity web view through three in-app handlers in order:
 * voice upload, share dialog, then playbook. A handler that declines, or is skipped by the repeat
 * check, passes the link on to the next, and if none takes it the default WebViewClient decides.
 * It also shows the shared progress bar while a page loads; WebViewProgressClient fills that bar.
 */
package com.elmevia.tyyd.app.activities;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elmevia.tyyd.share.dialogs.ShareDialog;
import com.elmevia.tyyd.dz.skin.theme.ThemeCustomProgressBar;
import com.elmevia.tyyd.dz.j1bd1.widgets.UploadVoiceView;

final class WebViewLinkClient extends WebViewClient {
	final WebViewActivity activity;
	
	final ThemeCustomProgressBar progressBar;

	WebViewLinkClient(WebViewActivity activity, ThemeCustomProgressBar progressBar) {
		this.activity = activity;
		this.progressBar = progressBar;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		progressBar.setVisibility(View.GONE);
	}


	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean handled = true;
		long now = System.currentTimeMillis();
		// Each link brings its own values; none carry over from the previous one.
		activity.extras.clear();
		// a link of the same kind loaded again within 100 ms is not handled again
		boolean voiceRepeated = false;
		if (UploadVoiceView.isVoiceUrl(url)) {
			// The time is stored even for a repeat, so with taps at 0, 80 and 160 ms both later
			// taps are skipped, since each gap is under 100.
			voiceRepeated = (now - activity.lastVoiceLinkTime) < 100L;
			activity.lastVoiceLinkTime = now;
		}
		if (voiceRepeated
				|| !UploadVoiceView.handleUrl(activity.voicePlugin,
						url)) {
			boolean shareRepeated = false;
			if (ShareDialog.isShareUrl(url)) {
				shareRepeated = (now - activity.lastShareLinkTime) < 100L;
				activity.lastShareLinkTime = now;
			}
			if (!shareRepeated
					&& ShareDialog.parseShareParams(
							url, activity.extras)) {
				// One share dialog is created lazily and reused, and it is reloaded with the new
				// extras each time.
				if (null == activity.dialog) {
					activity.dialog = new ShareDialog(activity, (byte) 0);
				}
				activity.dialog.applyParams(activity.extras);
				activity.dialog.show();
			} else {
				boolean playerRepeated = false;
				if (PlayerActivity
						.isPlaybookUri(url)) {
					playerRepeated = (now - activity.lastPlayLinkTime) < 100L;
					activity.lastPlayLinkTime = now;
				}
				if (playerRepeated
						|| !PlayerActivity.handlePlaybookUri(
								url, activity.extras)) {
					if (null != activity.voicePlugin
							&& View.VISIBLE == activity.voicePlugin
									.getVisibility()) {
						activity.voicePlugin.reset();
					}
					// The base class returns false, which lets the web view load the link itself.
					handled = super.shouldOverrideUrlLoading(view, url);
				}
			}
		}
		return handled;
	}
}
