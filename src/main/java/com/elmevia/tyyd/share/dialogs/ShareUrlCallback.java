package com.elmevia.tyyd.share.dialogs;

import android.app.Activity;
import android.text.TextUtils;

import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HttpResponse2;
import com.elmevia.tyyd.audiobook.network.ShareCoverRequest;

/**
 * Handles the share-text template from ShareCoverRequest and refreshes the owner's text.
 */
final class ShareUrlCallback extends BaseCallback {
	final ShareDialog owner;

	ShareUrlCallback(ShareDialog shareDialog, Activity activity,
			HttpResponse2 httpResponse2) {
		super(activity, httpResponse2);
		this.owner = shareDialog;
	}

	@Override
	protected final void onSuccess(HttpResponse2 response) {
		String url = ((ShareCoverRequest) response).promptFormat;
		// An empty or null template leaves the previous formats in place.
		if (!TextUtils.isEmpty(url)) {
			owner.promptFormat = url;
			owner.urlFormat = owner.promptFormat.substring(owner.promptFormat
					.lastIndexOf("http://")).replace("%2$s", "%1$s");
			owner.refreshShareText();
		}
	}

	@Override
	protected final void onFailure(HttpResponse2 response2) {
	}
}
