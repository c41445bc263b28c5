/*
 * Background thread started by ClearCacheClickListener; it empties the image loader's disc cache
 * and the request manager's cache entries, keeping that work off the UI thread.
 */
package com.elmevia.tyyd.app.activities;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elmevia.tyyd.audiobook.network.RequestManager;

final class ClearCacheThread extends Thread {

    final ClearCacheClickListener parent;

    ClearCacheThread(ClearCacheClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        ImageLoader.getInstance().clearDiscCache();
        RequestManager.getInstance().getCache().getEntries().clear();
    }
}
