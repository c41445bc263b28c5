/*
 * Handles the answer to a book detail request made for the player. On success it sets the player's
 * book name, reply count and detail page; on failure the detail page shows its network error. Both
 * paths close the player's loading dialog first.
 */
package com.elmevia.tyyd.app.activities;

import android.app.Activity;

import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.DetailRequest;
import com.elmevia.tyyd.audiobook.network.HttpRequest;

/** The book's detail: the name, the reply count and the detail page, or the network error. */
final class DetailCallback extends BaseCallback {
	final PlayerActivity activity;

	DetailCallback(PlayerActivity playerActivity, Activity activity, DetailRequest request) {
		super(activity, request);
		this.activity = playerActivity;
	}

	@Override
	protected final void onSuccess(HttpRequest response) {
		DetailRequest request = (DetailRequest) response;
		dismissLoading();
		// An answer without a book, or one for a different book than the player now shows, is
		// dropped, so a late reply cannot overwrite the current page.
		if (request.book == null || !request.bookId.equals(activity.bookId)) {
			return;
		}
		activity.bookName = request.book.name;
		activity.setReplyCount(request.detail.replyCount);
		activity.bookDetailPage.bindBook(request.book, request.book.id);
	}

	@Override
	protected final void onFailure(HttpRequest response) {
		dismissLoading();
		activity.bookDetailPage.showNetworkError();
	}

	private void dismissLoading() {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
	}
}
