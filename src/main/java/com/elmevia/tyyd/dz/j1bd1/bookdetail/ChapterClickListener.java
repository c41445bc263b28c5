package com.elmevia.tyyd.dz.j1bd1.bookdetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.elmevia.tyyd.play.PlaybackManager;
import com.elmevia.tyyd.dz.j1bd1.play.data.Book;
import com.elmevia.tyyd.dz.j1bd1.play.data.Chapter;

final class ChapterClickListener implements AdapterView.OnItemClickListener {
	
	final PlayListPage page;
	
	ChapterClickListener(PlayListPage page) {
		this.page = page;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		Object obj = parent.getItemAtPosition(position);
		// The footer row yields no Chapter and is ignored.
		if (obj instanceof Chapter) {
			Book book = page.getCurrentBook();
			Chapter chapter = (Chapter)obj;
			if (book != null && !TextUtils.isEmpty(book.getId())) {
				// The book needs an id. The tapped chapter becomes the current one and the selected
				// index the book's searchIndex, both before playback starts.
				book.setCurrentChapterId(chapter.getId());
				book.searchIndex = page.selectedIndex;
				// init runs before play, as in the other play paths.
				PlaybackManager.init();
				PlaybackManager.play((Context) page.activityRef.get(), book);
			}
		}
	}
	
}
