package com.elmevia.tyyd.app.activities;

import java.io.File;

/**
 * Size of a cache folder for the settings' clear-cache row.
 */
final class CacheSize {

    private CacheSize() {
    }

    /** Total bytes of the files under dir, recursively; 0 for a missing folder. */
    static long of(File dir) {
        long size = 0;
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? of(file) : file.length();
            }
        }
        return size;
    }
}
