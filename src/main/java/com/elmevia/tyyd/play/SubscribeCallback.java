package com.elmevia.tyyd.play;

import android.text.TextUtils;

import com.elmevia.tyyd.dz.j1bd1.http.request.OrderListener;
import com.elmevia.tyyd.dz.j1bd1.http.request.OrderRecord;
import com.elmevia.tyyd.dz.j1bd1.play.data.Book;
import com.elmevia.tyyd.dz.j1bd1.play.data.Chapter;

/**
 * Answers to the service's own order queries (number 2): records whether the book or the
 * chapter is ordered, then retries the current chapter, which now plays or asks to pay.
 */
final class SubscribeCallback implements OrderListener {
	final PlayerService service;

	SubscribeCallback(PlayerService service) {
		this.service = service;
	}

	@Override
	public final void onOrderResult(OrderRecord record) {
		Book book = service.currentBook;
		if (book == null || record == null || record.number != 2 || TextUtils.isEmpty(record.bookId)) {
			return;
		}
		if (record.bookId.equals(book.sourceId) || record.bookId.equals(book.getId())) {
			book.setPurchased(record.ordered);
			service.playCurrentChapter();
		} else {
			Chapter chapter = book.findChapter(record.bookId);
			if (chapter != null) {
				chapter.setPurchased(record.ordered);
				service.playCurrentChapter();
			}
		}
	}
}
