package com.elmevia.tyyd.dz.j1bd1.bookdetail;

import android.text.TextUtils;
import android.view.View;

import com.elmevia.tyyd.app.activities.PlayerActivity;
import com.elmevia.tyyd.play.PlaybackManager;
import com.elmevia.tyyd.dz.j1bd1.play.data.Book;

final class PlayBookClickListener implements View.OnClickListener {
	
	final BookDetailView fragment;
	
	PlayBookClickListener(BookDetailView fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		Object tag = v.getTag();
		// The view's tag must be a BookTag holding both a book id and a chapter id, or the click
		// does nothing.
		if (tag instanceof BookTag) {
			BookTag chapterTag = (BookTag)tag;
			if (!TextUtils.isEmpty(chapterTag.bookId)
					&& !TextUtils.isEmpty(chapterTag.chapterId)) {
				Book b = new Book(chapterTag.bookId);
				b.setCurrentChapterId(chapterTag.chapterId);
				b.searchIndex = fragment.selectedIndex;
				// init runs before play. The player then opens on the fragment's bookId, not the
				// tag's, with 1 as the last argument.
				PlaybackManager.init();
				PlaybackManager.play(fragment.getActivity(), b);
				PlayerActivity.start(fragment.getActivity(), fragment.bookId, 1);
			}
		}
	}
	
}
