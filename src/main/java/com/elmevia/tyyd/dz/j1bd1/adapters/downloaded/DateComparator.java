package com.elmevia.tyyd.dz.j1bd1.adapters.downloaded;

import java.util.Comparator;

final class DateComparator implements Comparator {

    DateComparator(DownloadedBookAdapter owner) {
        this.owner = owner;
    }

    // Newest first.
    @Override
    public final int compare(Object obj, Object obj1) {
        BookItem bookitem = (BookItem) obj;
        BookItem bookitem1 = (BookItem) obj1;
        if (bookitem.latestTime == bookitem1.latestTime)
            return 0;
        // A larger latestTime returns -1 and sorts first. Comparing instead of subtracting avoids
        // int overflow on long times.
        return ((bookitem.latestTime < bookitem1.latestTime) ? 1 : -1);
    }

    final DownloadedBookAdapter owner;
}
