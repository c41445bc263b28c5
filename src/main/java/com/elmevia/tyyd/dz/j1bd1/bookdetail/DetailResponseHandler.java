/*
 * Network callback for a BookDetailView whose reply goes to the fragment's related books adapter.
 * A failure changes nothing.
 */
package com.elmevia.tyyd.dz.j1bd1.bookdetail;

import android.app.Activity;
import android.text.TextUtils;

import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.audiobook.network.RelatedBooksRequest;
import com.elmevia.tyyd.audiobook.network.RelatedBooks;

/**
 * Applies a topic detail reply to the fragment's related books adapter.
 */
final class DetailResponseHandler extends BaseCallback {
	
	final BookDetailView fragment;
	
	DetailResponseHandler(BookDetailView fragment, Activity activity, HttpRequest request) {
		super(activity, request);
		this.fragment = fragment;
	}
	
	@Override
	protected final void onSuccess(HttpRequest request) {
		// Replies that arrive after the fragment is destroyed are ignored.
		if (!fragment.destroyed && request instanceof RelatedBooksRequest) {
			RelatedBooksRequest detailResp = (RelatedBooksRequest)request;
			// A reply without an id is accepted. One with an id must match the fragment's current
			// bookId, so a reply for a book the user has left is dropped.
			if (TextUtils.isEmpty(detailResp.id) || detailResp.id.equals(fragment.bookId)) {
				RelatedBooks topic = detailResp.relatedBooks;
				if (topic != null) {
					fragment.relatedBooksAdapter.setDetail(topic.detail);
				}
			}
		}
	}
	
	@Override
	protected final void onFailure(HttpRequest request) {
	}
	
}
