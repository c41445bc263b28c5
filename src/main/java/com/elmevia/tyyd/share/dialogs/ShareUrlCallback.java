/*
 * Takes a share template from ShareCoverRequest. If the template contains an http or https link,
 * it is stored as the dialog's promptFormat, urlFormat is derived from its link part, and the
 * share text is rebuilt. Failures are ignored.
 */
package com.elmevia.tyyd.share.dialogs;

import android.app.Activity;
import android.text.TextUtils;

import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.audiobook.network.ShareCoverRequest;

final class ShareUrlCallback extends BaseCallback {
	final ShareDialog owner;

	ShareUrlCallback(ShareDialog shareDialog, Activity activity,
			HttpRequest request) {
		super(activity, request);
		this.owner = shareDialog;
	}

	@Override
	protected final void onSuccess(HttpRequest response) {
		String url = ((ShareCoverRequest) response).promptFormat;
		// An empty or null template, or one without an http or https link, leaves the previous
		// formats in place.
		int link = TextUtils.isEmpty(url) ? -1 : Math.max(url.lastIndexOf("http://"), url.lastIndexOf("https://"));
		if (link >= 0) {
			owner.promptFormat = url;
			owner.urlFormat = owner.promptFormat.substring(link).replace("%2$s", "%1$s");
			owner.refreshShareText();
		}
	}

	@Override
	protected final void onFailure(HttpRequest response) {
	}
}
