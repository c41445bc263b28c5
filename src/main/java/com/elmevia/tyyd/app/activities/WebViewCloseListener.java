/*
 * Close button for WebViewActivity. It finishes the activity unless a visible voice plugin reports
 * handleBack true, in which case the activity asks about dropping the recording.
 */
package com.elmevia.tyyd.app.activities;

import android.view.View;

final class WebViewCloseListener implements View.OnClickListener {
	final WebViewActivity activity;

	WebViewCloseListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (null != activity.voicePlugin) {
			boolean show = View.VISIBLE == activity.voicePlugin
					.getVisibility();
			boolean handled = false;
			if (show) {
				handled = activity.voicePlugin
						.handleBack();
			}
			if (show && handled) {
				activity.askDropRecording();
			} else {
				// Whenever a plugin exists it is reset before finishing.
				activity.voicePlugin.reset();
				activity.finish();
			}
		} else {
			activity.finish();
		}
	}
}
