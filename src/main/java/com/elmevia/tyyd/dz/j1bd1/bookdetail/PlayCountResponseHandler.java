/*
 * Stores the count from a reply as the fragment's freeShareCount and redraws the counts. A failure
 * keeps the previous count.
 */
package com.elmevia.tyyd.dz.j1bd1.bookdetail;

import android.app.Activity;

import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.audiobook.network.ShareSurplusRequest;

final class PlayCountResponseHandler extends BaseCallback {
	
	final BookDetailView fragment;
	
	PlayCountResponseHandler(BookDetailView fragment, Activity activity, HttpRequest request) {
		super(activity, request);
		this.fragment = fragment;
	}
	
	@Override
	protected final void onSuccess(HttpRequest request) {
		// The cast requires that this handler was created for a ShareSurplusRequest.
		final ShareSurplusRequest playCountRequest = (ShareSurplusRequest)request;
		fragment.freeShareCount = playCountRequest.count;
		fragment.refreshCounts();
	}
	
	@Override
	protected final void onFailure(HttpRequest request) {
	}
	
}
