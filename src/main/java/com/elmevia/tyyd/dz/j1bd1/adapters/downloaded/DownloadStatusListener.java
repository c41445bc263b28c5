/*
 * Relays download manager events to a downloaded-book adapter. A reset rebuilds the grouped list,
 * and a general update goes to the adapter's own hook. A real state change updates the stored task
 * for the same book and chapter; if none is stored, the list is rebuilt.
 */
package com.elmevia.tyyd.dz.j1bd1.adapters.downloaded;

import com.elmevia.tyyd.dz.j1bd1.download.DownloadListener;
import com.elmevia.tyyd.dz.j1bd1.download.DownloadTask;

import java.util.Iterator;

final class DownloadStatusListener implements DownloadListener {

    final DownloadedBookAdapter owner;

    DownloadStatusListener(DownloadedBookAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onDownloadsReset() {
        owner.rebuildItems();
    }

    @Override
    public final void onDownloadsUpdated() {
        owner.onDownloadsChanged();
    }

    @Override
    public final void onDownloadStateChanged(DownloadTask downloadtask,
            boolean progressOnly) {
        // Progress-only updates are ignored.
        if (!progressOnly) {
            boolean found = false;
            Iterator iterator = owner.items.iterator();
            do {
                if (!iterator.hasNext())
                    break;
                Object obj = iterator.next();
                // Entries that are not download tasks, such as headers and book items, are
                // skipped.
                if (obj instanceof DownloadTask) {
                    DownloadTask stored = (DownloadTask) obj;
                    if (downloadtask.bookId.equals(stored.bookId)
                            && downloadtask.chapterId.equals(stored.chapterId)) {
                        found = true;
                        stored.update(downloadtask);
                    }
                }
            } while (true);
            if (!found)
                owner.rebuildItems();
            // Redraws after either path so the rows show the new state.
            owner.notifyDataSetChanged();
        }
    }
}
