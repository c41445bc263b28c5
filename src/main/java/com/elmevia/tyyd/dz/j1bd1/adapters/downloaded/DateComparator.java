/*
 * Orders book items by latest download time, newest first.
 */
package com.elmevia.tyyd.dz.j1bd1.adapters.downloaded;

import java.util.Comparator;

final class DateComparator implements Comparator {

    DateComparator(DownloadedBookAdapter owner) {
        this.owner = owner;
    }

    // Newest first.
    @Override
    public final int compare(Object obj, Object obj1) {
        BookItem first = (BookItem) obj;
        BookItem second = (BookItem) obj1;
        if (first.latestTime == second.latestTime)
            return 0;
        // Example: times 200 and 100 give -1, so 200 sorts first; comparing avoids the int
        // truncation that a long subtraction would need.
        return ((first.latestTime < second.latestTime) ? 1 : -1);
    }

    final DownloadedBookAdapter owner;
}
