/*
 * Handles the sure button of a WebViewActivity dialog: it resets the voice plugin, then goes back
 * one page, or finishes if there is none. voicePlugin must be non-null here.
 */
package com.elmevia.tyyd.app.activities;

import android.view.View;

import com.elmevia.tyyd.audiobook.R;

final class WebViewConfirmListener implements View.OnClickListener {
	final WebViewActivity activity;

	WebViewConfirmListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_sure:
			activity.voicePlugin.reset();
			if (activity.webView.canGoBack())
			{
				activity.webView.goBack();
			}
			else
			{
				activity.finish();
			}
			break;
		}
	}
}
