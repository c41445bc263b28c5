/*
 * Keeps a download list adapter's record of what is playing, and redraws the list when a change
 * concerns the book that adapter shows. Book changes store the playing book id, and play-state
 * changes store or clear the playing chapter id.
 */
package com.elmevia.tyyd.dz.j1bd1.adapters.downloaded;

import android.text.TextUtils;

import com.elmevia.tyyd.play.PlayListener;
import com.elmevia.tyyd.dz.j1bd1.play.data.Book;
import com.elmevia.tyyd.dz.j1bd1.play.data.Chapter;

final class ChapterPlayListener implements PlayListener {

    final DownloadListAdapter owner;

    ChapterPlayListener(DownloadListAdapter adapter) {
        owner = adapter;
    }

    @Override
    public final void onBookChanged(Book book, int state) {
        // A null book clears the id, so no shown book can match it afterwards.
        owner.playingBookId = book == null ? null : book.getId();
        // Redraws only when the adapter has a non-empty book id that equals the new playing one.
        if (!(TextUtils.isEmpty(owner.bookId) || !owner.bookId.equals(owner.playingBookId)))
            owner.notifyDataSetChanged();
    }

    @Override
    public final void onPlayStateChanged(Chapter chapter, boolean playing) {
        // When not playing, the playing chapter is cleared, but the list is still redrawn for the
        // shown book.
        if (playing) {
            owner.playingChapterId = chapter.getId();
        } else {
            owner.playingChapterId = null;
        }
        if (!(TextUtils.isEmpty(owner.bookId) || !owner.bookId.equals(chapter.getBookId())))
            owner.notifyDataSetChanged();
    }

    @Override
    public final void onChapterProgress(Chapter chapter) {
    }

    @Override
    public final void onChapterStopped(Chapter chapter) {
    }

    @Override
    public final void onPlaybackStopped() {
    }
}
