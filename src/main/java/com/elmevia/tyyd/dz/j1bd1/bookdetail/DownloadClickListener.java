/*
 * Opens the download selection screen for the fragment's book, building a Book from its bookId
 * that carries the selected index as searchIndex. Nothing happens when bookId is empty.
 */
package com.elmevia.tyyd.dz.j1bd1.bookdetail;

import android.text.TextUtils;
import android.view.View;

import com.elmevia.tyyd.app.activities.DownloadSelectionActivity;
import com.elmevia.tyyd.dz.j1bd1.play.data.Book;

final class DownloadClickListener implements View.OnClickListener {

    final BookDetailView fragment;

    DownloadClickListener(BookDetailView fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (!TextUtils.isEmpty(fragment.bookId)) {
            Book book = new Book(fragment.bookId);
            book.searchIndex = fragment.selectedIndex;
            DownloadSelectionActivity.start(fragment.getActivity(), book);
        }
    }

}
