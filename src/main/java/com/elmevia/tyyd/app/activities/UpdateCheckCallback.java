package com.elmevia.tyyd.app.activities;

import android.app.Activity;
import android.text.TextUtils;

import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.audiobook.network.UpdateCheckRequest;

/**
 * Version check of the about page: keeps the answer on the activity when it offers an update
 * (a file URL and an update type other than 0); otherwise updateInfo stays null ("latest version").
 */
final class UpdateCheckCallback extends BaseCallback {
	final AboutUsActivity activity;

	UpdateCheckCallback(AboutUsActivity activity, Activity context, HttpRequest request) {
		super(context, request);
		this.activity = activity;
	}

	@Override
	protected final void onSuccess(HttpRequest response) {
		UpdateCheckRequest info = (UpdateCheckRequest) response;
		if (!TextUtils.isEmpty(info.getNewFileUrl()) && info.updateInfo.updateType != 0) {
			activity.updateInfo = info;
		}
	}
}
