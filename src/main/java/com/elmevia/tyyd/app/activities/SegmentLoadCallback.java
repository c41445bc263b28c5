/*
 * Handles one segment of chapters for the download selection screen. A non-empty page fills in the
 * book info if it is still missing. It turns each chapter item into a Chapter inside a new Segment
 * with this callback's index, and adds that segment to the book data. An empty page sets lastPage
 * to the loaded count. The adapter then gets the refreshed book data, and the footer and scroll
 * listener are removed once everything is loaded or on any failure.
 */
package com.elmevia.tyyd.app.activities;

import android.app.Activity;
import android.widget.ListView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.BookPageRequest;
import com.elmevia.tyyd.audiobook.network.ChapterItem;
import com.elmevia.tyyd.audiobook.network.ChapterPage;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.dz.j1bd1.play.data.Chapter;
import com.elmevia.tyyd.dz.j1bd1.play.data.Segment;

import java.util.Iterator;
import java.util.List;

final class SegmentLoadCallback extends BaseCallback {
    final DownloadSelectionActivity activity;
    final int segmentIndex;

    SegmentLoadCallback(DownloadSelectionActivity selectionActivity, Activity activity1, HttpRequest response, int i) {
        super(activity1, response);
        activity = selectionActivity;
        segmentIndex = i;
    }

    @Override
    protected final void onSuccess(HttpRequest response) {
        activity.loading = false;
        ChapterPage chapterPage = ((BookPageRequest) response).chapterPage;
        if (chapterPage != null && chapterPage.chapters != null && chapterPage.chapters.size() > 0) {
            // Book info is copied from a page only while it is not yet set.
            if (!activity.bookData.hasBookInfo())
                activity.bookData.setBookInfo(chapterPage);
            List list = chapterPage.chapters;
            Segment segment = new Segment(segmentIndex);
            Chapter chapter;
            // The loop's update clause adds each Chapter after it is built, so every item becomes
            // one chapter, in list order.
            for (Iterator iterator = list.iterator(); iterator.hasNext(); segment.addChapter(chapter)) {
                ChapterItem item = (ChapterItem) iterator.next();
                chapter = new Chapter(item.id, item.title, item.url, item.duration, chapterPage.bookId, item.fileSize, item.price, item.payType);
            }

            activity.bookData.addSegment(segment);
        } else {
            activity.bookData.lastPage = activity.bookData.getLoadedCount();
        }
        // Loading more than the reported total also sets lastPage to the loaded count.
        if (activity.bookData.getLoadedCount() > activity.bookData.getTotalCount())
            activity.bookData.lastPage = activity.bookData.getLoadedCount();
        activity.bookData.refresh();
        activity.adapter.setBookData(activity.bookData);
        // Everything is loaded: drop the "more" footer and stop paging on scroll.
        if (activity.bookData.getLoadedCount() == activity.bookData.getTotalCount()) {
            ListView listview = (ListView) activity.findViewById(R.id.listview);
            if (activity.footerView != null) {
                listview.removeFooterView(activity.footerView);
                activity.footerView = null;
            }
            listview.setOnScrollListener(null);
        }
    }

    @Override
    protected final void onFailure(HttpRequest response) {
        activity.loading = false;
        // A failed segment ends paging as well: loading is cleared, and the footer and scroll
        // listener are removed, so scrolling no longer triggers a retry.
        ListView listview = (ListView) activity.findViewById(R.id.listview);
        if (activity.footerView != null) {
            listview.removeFooterView(activity.footerView);
            activity.footerView = null;
        }
        listview.setOnScrollListener(null);
    }
}
