/*
 * Runs on the main thread after the clear-cache delay: resets the cache-size label, clears
 * preventFinish, dismisses the loading dialog if one exists and shows a success toast.
 */
package com.elmevia.tyyd.app.activities;

import android.widget.TextView;
import android.widget.Toast;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;

final class ClearCacheDoneRunnable implements Runnable {

    final ClearCacheClickListener parent;

    ClearCacheDoneRunnable(ClearCacheClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {

        ((TextView) parent.activity.findViewById(R.id.settings_clear).findViewById(R.id.button)).setText("0.00M");

        // Cleared so the activity may finish again; this runs after a fixed one-second delay, not
        // when ClearCacheThread ends.
        parent.activity.preventFinish = false;

        if (null != parent.activity.pendingDialog) {
            parent.activity.pendingDialog.dismiss();
        }

        ToastHelper.makeText(parent.activity, R.string.clear_ok, Toast.LENGTH_SHORT).show();
    }
}
