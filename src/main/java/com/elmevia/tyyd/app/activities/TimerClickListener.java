/*
 * Applies the timer picked in a radio-group dialog: it maps the checked item to an index into
 * SettingsActivity.TIMER_MINUTES, saves the index, schedules a broadcast carrying that minute
 * count, closes the dialog and updates the timer label and toast.
 */
package com.elmevia.tyyd.app.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.settings.Settings;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;

final class TimerClickListener implements View.OnClickListener {

    final SettingsActivity activity;
    final RadioGroup radioGroup;

    TimerClickListener(SettingsActivity activity, RadioGroup radioGroup) {
        this.activity = activity;
        this.radioGroup = radioGroup;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.button_sure) {
            // The checked radio button id is used directly as the array index, so it is clamped:
            // -1 when nothing is checked, or any value past the last index, becomes 0.
            int checkID = radioGroup.getCheckedRadioButtonId();

            if (checkID < 0) {
                checkID = 0;
            }

            if (checkID > SettingsActivity.TIMER_MINUTES.length - 1) {
                checkID = 0;
            }

            Settings.setTimer(checkID);

            int minutes = SettingsActivity.TIMER_MINUTES[checkID];

            // Schedule the sleep-timer broadcast
            Intent gtIntent = new Intent("GGReceiver");

            gtIntent.putExtra("time", minutes);

            // FLAG_CANCEL_CURRENT with request code 0 cancels an earlier pending broadcast for the
            // same intent, so only the newest choice stays scheduled.
            PendingIntent gtPendingIntent = PendingIntent.getBroadcast(activity, 0, gtIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);

            // The delay uses long math: 30 minutes gives 30 * 1000 * 60 = 1,800,000 ms after now,
            // and 0 minutes fires at once.
            am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + minutes * 1000L * 60, gtPendingIntent);

            activity.timerDialog.dismiss();

            // Zero minutes is shown and announced as the timer being closed.
            if (minutes == 0) {
                activity.timerText.setText(R.string.not_open);
                ToastHelper.makeText(activity, R.string.timer_closed, Toast.LENGTH_SHORT).show();
            } else {
                activity.timerText.setText(activity.getString(R.string.format_timer, String.valueOf(minutes)));
                ToastHelper.makeText(activity, activity.getString(R.string.format_timer_set, minutes), Toast.LENGTH_SHORT).show();
            }
        }
    }

}
