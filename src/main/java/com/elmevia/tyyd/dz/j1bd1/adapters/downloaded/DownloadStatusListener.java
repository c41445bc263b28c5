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
        // A reset regroups the whole list.
        owner.rebuildItems();
    }

    @Override
    public final void onDownloadsUpdated() {
        // Updates go to the subclass without a rebuild.
        owner.onDownloadsChanged();
    }

    @Override
    public final void onDownloadStateChanged(DownloadTask downloadtask,
            boolean flag) {
        // Only a false flag is handled, and true is ignored.
        if (!flag) {
            boolean flag1 = false;
            // A matching task already in items is updated in place. If nothing matches, the list
            // is rebuilt.
            Iterator iterator = owner.items.iterator();
            do {
                if (!iterator.hasNext())
                    break;
                Object obj = iterator.next();
                if (obj instanceof DownloadTask) {
                    DownloadTask downloadtask1 = (DownloadTask) obj;
                    if (downloadtask.bookId.equals(downloadtask1.bookId)
                            && downloadtask.chapterId.equals(downloadtask1.chapterId)) {
                        flag1 = true;
                        downloadtask1.update(downloadtask);
                    }
                }
            } while (true);
            if (!flag1)
                owner.rebuildItems();
            // Redraws even after a rebuild, which has already notified.
            owner.notifyDataSetChanged();
        }
    }
}
