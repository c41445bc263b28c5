/*
 * Chapter adapter for a PlayListPage that reacts to load state changes. Rows are redrawn first,
 * and the page footer is removed once every chapter is loaded. A PlayerActivity host is shown the
 * book, and a failed load with no chapters shows the page's network error image.
 */
package com.elmevia.tyyd.dz.j1bd1.bookdetail;

import android.app.Activity;
import android.widget.ListView;

import com.elmevia.tyyd.app.activities.PlayerActivity;
import com.elmevia.tyyd.dz.j1bd1.adapters.downloaded.BookChapterAdapter;

final class PlayerChapterAdapter extends BookChapterAdapter {

    final PlayListPage page;
    final ListView listView;

    PlayerChapterAdapter(PlayListPage page, Activity a, String bookId, String chapterId, ListView listView) {
        super(a, bookId, chapterId);
        this.page = page;
        this.listView = listView;
    }

    @Override
    public final void onStateChanged(int currentState) {
        notifyDataSetChanged();
        if (currentState == STATE_ALL_LOADED) {
            listView.removeFooterView(page.footerView);
        }
        if (page.getActivity() instanceof PlayerActivity) {
            ((PlayerActivity) page.getActivity()).showBook(getBook());
        }
        if (currentState == STATE_FAILED && (getBook() == null || getBook().getChapterCount() <= 0)) {
            PlayListPage.showNetworkError(page);
        }
    }

}
