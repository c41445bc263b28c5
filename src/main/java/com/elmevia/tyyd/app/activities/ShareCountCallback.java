package com.elmevia.tyyd.app.activities;

import android.os.Handler;
import android.os.Message;

/** The share dialog recorded one more share: the detail page counts it toward "share for free". */
final class ShareCountCallback implements Handler.Callback {
	final PlayerActivity activity;

	ShareCountCallback(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		activity.bookDetailPage.updateShareProgress(activity.bookDetailPage.getShareProgress() + 1);
		return true;
	}
}
