/*
 * Applies a chapter page reply to a BookDetailView. A success is used only when it is a
 * BookPageRequest for the book the fragment currently shows and it carries a chapter page, so
 * replies for another book are dropped. Chapters are set before the playing chapter is
 * highlighted. A failure clears the chapters by passing nulls.
 */
package com.elmevia.tyyd.dz.j1bd1.bookdetail;

import android.app.Activity;
import android.text.TextUtils;

import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.BookPageRequest;
import com.elmevia.tyyd.audiobook.network.HttpRequest;

final class ChapterListResponseHandler extends BaseCallback {
	
	final BookDetailView fragment;
	
	ChapterListResponseHandler(BookDetailView fragment, Activity activity, HttpRequest request) {
		super(activity, request);
		this.fragment = fragment;
	}
	
	@Override
	protected final void onSuccess(HttpRequest request) {
		if (request instanceof BookPageRequest) {
			BookPageRequest bookPageRequest = (BookPageRequest)request;
			if (!TextUtils.isEmpty(bookPageRequest.bookId) 
					&& bookPageRequest.bookId.equals(fragment.bookId) && bookPageRequest.chapterPage != null) {
				fragment.updateChapters(bookPageRequest.bookId, bookPageRequest.chapterPage.chapters);
				fragment.highlightPlayingChapter();
			}
		}
	}
	
	@Override
	protected final void onFailure(HttpRequest request) {
		fragment.updateChapters(null, null);
	}
	
}
