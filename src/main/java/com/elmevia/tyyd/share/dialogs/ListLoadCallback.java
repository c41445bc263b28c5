/*
 * Loads the list of share types for ShareDialog. On success the dialog's shareItems becomes the
 * list from ThirdShareListRequest, and on failure an empty list. In both cases the adapter, if one
 * exists, is given the new list, and AddItemCallback later appends to that same list.
 */
package com.elmevia.tyyd.share.dialogs;

import android.app.Activity;

import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.audiobook.network.ThirdShareListRequest;

import java.util.ArrayList;

final class ListLoadCallback extends BaseCallback {
	final ShareDialog owner;

	ListLoadCallback(ShareDialog shareDialog, Activity activity,
			HttpRequest request) {
		super(activity, request);
		this.owner = shareDialog;
	}

	@Override
	protected final void onSuccess(HttpRequest response) {
		owner.shareItems = ((ThirdShareListRequest) response).shareTypes;
		if (owner.adapter != null) {
			owner.adapter.setItems(owner.shareItems);
		}
	}

	@Override
	protected final void onFailure(HttpRequest response) {
		owner.shareItems = new ArrayList();
		if (owner.adapter != null) {
			owner.adapter.setItems(owner.shareItems);
		}
	}
}
