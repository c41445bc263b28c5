/*
 * Bundles a book id with the chapters to download, carried as a confirm dialog's tag until the
 * user confirms.
 */
package com.elmevia.tyyd.dz.j1bd1.adapters.downloaded;

import java.util.ArrayList;

final class DownloadRequest {

    public DownloadRequest(DownloadListAdapter adapter, String s, ArrayList arraylist) {
        owner = adapter;
        bookId = s;
        chapters = arraylist;
    }

    String bookId;
    ArrayList chapters;
    final DownloadListAdapter owner;
}
