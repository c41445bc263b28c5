/*
 * Forwards every playback update to its BookDetailView, which then highlights the playing chapter
 * row again.
 */
package com.elmevia.tyyd.dz.j1bd1.bookdetail;

import com.elmevia.tyyd.play.PlaybackListener;

final class ChapterHighlightListener implements PlaybackListener {
    final BookDetailView owner;

    ChapterHighlightListener(BookDetailView bookdetailview) {
        owner = bookdetailview;
    }

    @Override
    public final void onPlaybackUpdate() {
        owner.highlightPlayingChapter();
    }
}
