/*
 * Sorts download items by chapter id as strings, so "10" sorts before "9".
 */
package com.elmevia.tyyd.dz.j1bd1.adapters.downloaded;

import java.util.Comparator;

final class TitleComparator implements Comparator {

    final DownloadListAdapter owner;

    TitleComparator(DownloadListAdapter adapter) {
        owner = adapter;
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        DownloadItem first = (DownloadItem) obj;
        DownloadItem second = (DownloadItem) obj1;
        // If either item lacks a task or a chapter id, the pair counts as equal, so a stable sort
        // leaves them in place.
        if (first.task != null
                && first.task.chapterId != null
                && second.task != null
                && second.task.chapterId != null)
            return first.task.chapterId.compareTo(second.task.chapterId);
        else
            return 0;
    }
}
