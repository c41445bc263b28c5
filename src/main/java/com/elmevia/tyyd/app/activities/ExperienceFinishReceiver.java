/*
 * Broadcast receiver that closes the experience activity. It posts a runnable to the activity's UI
 * thread, and that runnable releases the activity and then finishes it.
 */
package com.elmevia.tyyd.app.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ExperienceFinishReceiver extends BroadcastReceiver {
    final ExperienceActivity activity;

    ExperienceFinishReceiver(ExperienceActivity experienceActivity) {
        super();
        activity = experienceActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.runOnUiThread(new ExperienceFinishRunnable(this));
    }
}
