/*
 * Pairs a download task with a selection flag for one row of a download list.
 */
package com.elmevia.tyyd.dz.j1bd1.adapters.downloaded;

import com.elmevia.tyyd.dz.j1bd1.download.DownloadTask;

public final class DownloadItem {

    public DownloadItem(DownloadTask downloadtask) {
        task = downloadtask;
    }

    public boolean selected;
    public DownloadTask task;
}
