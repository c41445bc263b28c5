package com.elmevia.tyyd.play;

import android.text.TextUtils;

import com.elmevia.tyyd.dz.j1bd1.http.request.PayListener;
import com.elmevia.tyyd.dz.j1bd1.http.request.PayResult;
import com.elmevia.tyyd.dz.j1bd1.play.data.Book;
import com.elmevia.tyyd.dz.j1bd1.play.data.Chapter;

/**
 * A payment ended. Its message holds the id paid for: the book (sub code 5) or a chapter. A paid
 * book or chapter of the current book is marked bought and played.
 */
final class PayCallback implements PayListener {
	final PlayerService service;

	PayCallback(PlayerService service) {
		this.service = service;
	}

	@Override
	public final void onResult(PayResult result) {
		Book book = service.currentBook;
		if (book == null || result == null) {
			return;
		}
		book.setOrdering(false);
		if (!result.success || TextUtils.isEmpty(result.message)) {
			return;
		}
		if (result.subCode == 5 || result.message.equals(book.sourceId)) {
			book.setPurchased(true);
			service.playCurrentChapter();
		} else {
			Chapter chapter = book.findChapter(result.message);
			if (chapter != null) {
				chapter.setPurchased(true);
				service.playCurrentChapter();
			}
		}
	}
}
