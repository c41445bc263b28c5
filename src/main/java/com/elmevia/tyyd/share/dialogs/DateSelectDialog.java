/*
 * Date picker dialog that reports the picked date to a DatePickerDialog.OnDateSetListener when the
 * sure button is pressed. onCreate widens the window beyond the base size, caps the picker at the
 * current time where the platform allows it, and installs DateSureClickListener as the click
 * listener.
 */
package com.elmevia.tyyd.share.dialogs;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.DatePicker;

import com.elmevia.tyyd.audiobook.R;

import java.util.Date;

public final class DateSelectDialog extends CustomDialog
{
    final DatePickerDialog.OnDateSetListener dateSetListener;

    public DateSelectDialog(Context context, DatePickerDialog.OnDateSetListener listener)
    {
        super(context, R.layout.dialog_datepicker);
        dateSetListener = listener;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Replaces the width set in CustomDialog.onCreate: a 1080-pixel display gives 918 pixels.
        lp.width = (int)(metrics.widthPixels * 0.85F);
        getWindow().setAttributes(lp);
        DatePicker dp = (DatePicker)findViewById(R.id.date_picker);
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            long now = (new Date()).getTime();
            // The cap is set only when the current time lies after the picker's minimum date, so
            // the maximum never falls below the minimum. Below API level 11 no cap is set.
            if(now > dp.getMinDate())
            {
                dp.setMaxDate(now);
            }
        }
        setClickListener(new DateSureClickListener(this, dp));
    }
}
