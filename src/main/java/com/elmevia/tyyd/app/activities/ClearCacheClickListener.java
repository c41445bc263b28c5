/*
 * Confirms cache clearing: on the sure button it shows a shared loading dialog, sets
 * preventFinish, starts ClearCacheThread and posts ClearCacheDoneRunnable one second later, which
 * undoes both.
 */
package com.elmevia.tyyd.app.activities;

import android.os.Handler;
import android.view.View;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.share.dialogs.LoadingDialog;

final class ClearCacheClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    ClearCacheClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.button_sure) {
            // The dialog is created once and kept on the activity, so repeat taps reuse it.
            if (null == activity.pendingDialog) {
                activity.pendingDialog = new LoadingDialog(activity);
            }

            activity.pendingDialog.show();

            activity.preventFinish = true;

            new ClearCacheThread(this).start();
            new Handler().postDelayed(new ClearCacheDoneRunnable(this), 1000);
        }
    }


}
