/*
 * Handles the answer to one chapter-page request for the service's current book. The page's
 * chapters become one segment of the book. Then, while the book still needs loading, the next page
 * is requested with the same nextAction. Once it no longer does, the chapter is loaded, the cover
 * fetched and, for nextAction 2, playback started. Failures request the page again through
 * loadMoreChapters, counting in the service's retryCount, which a success resets.
 */
package com.elmevia.tyyd.play;

import android.os.Handler;
import android.text.TextUtils;

import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.BookPageRequest;
import com.elmevia.tyyd.audiobook.network.ChapterItem;
import com.elmevia.tyyd.audiobook.network.ChapterPage;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.dz.j1bd1.play.data.Book;
import com.elmevia.tyyd.dz.j1bd1.play.data.Chapter;
import com.elmevia.tyyd.dz.j1bd1.play.data.Segment;

/**
 * One page of the current book's chapters arrived: it becomes segment `page`, then the service
 * goes on with nextAction (more pages until the current chapter is loaded; 2 = play). A failed
 * page is asked for again up to three times.
 */
final class PageLoadCallback extends BaseCallback {
	final PlayerService service;
	final String bookId;
	final int page;
	final int nextAction;

	PageLoadCallback(PlayerService service, Handler handler, BookPageRequest request, String bookId,
			int page, int nextAction) {
		super(handler, request);
		this.service = service;
		this.bookId = bookId;
		this.page = page;
		this.nextAction = nextAction;
	}

	@Override
	protected final void onSuccess(HttpRequest response) {
		Book book = service.currentBook;
		// Drops answers for a book that is no longer current; the service is then left untouched,
		// the loading flag and the retry count included.
		if (book == null || !TextUtils.equals(book.getId(), bookId)) {
			return;
		}
		PlayerService.clearLoadingMore(service);
		PlayerService.resetRetryCount(service);
		ChapterPage chapterPage = ((BookPageRequest) response).chapterPage;
		if (chapterPage == null) {
			return;
		}
		book.setInfo(chapterPage.name, chapterPage.coverUrl, chapterPage.chargeMode,
				chapterPage.price, chapterPage.getPageCount());
		Segment segment = new Segment(page);
		for (Object o : chapterPage.chapters) {
			ChapterItem item = (ChapterItem) o;
			segment.addChapter(new Chapter(item.id, item.title, item.url, item.duration, bookId,
					item.fileSize, item.price, item.payType));
		}
		book.addSegment(segment);
		// A book without chapters stops here, so nothing is loaded, fetched or played.
		if (book.getChapterCount() == 0) {
			return;
		}
		if (book.needsLoading()) {
			service.loadMoreChapters(bookId, nextAction);
		} else {
			PlayerService.loadChapter(service, nextAction);
			PlayerService.fetchCover(service, book.getCoverUrl());
			if (nextAction == 2) {
				service.playCurrentChapter();
			}
		}
	}

	@Override
	protected final void onFailure(HttpRequest response) {
		if (service.currentBook == null || !TextUtils.equals(service.currentBook.getId(), bookId)) {
			return;
		}
		PlayerService.clearLoadingMore(service);
		// retryCount goes up by one for each retry; once it has reached 3, the next failure resets
		// it and no further request is made.
		if (service.retryCount < 3) {
			service.retryCount++;
			service.loadMoreChapters(bookId, nextAction);
		} else {
			PlayerService.resetRetryCount(service);
		}
	}
}
