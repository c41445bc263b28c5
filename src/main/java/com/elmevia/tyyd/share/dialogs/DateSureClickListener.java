/*
 * When the sure button is clicked, passes the picker's year, zero-based month and day to the
 * dialog's listener. CustomDialog has already dismissed the dialog by then, and the cancel button
 * passes through without a call.
 */
package com.elmevia.tyyd.share.dialogs;

import android.view.View;
import android.widget.DatePicker;

import com.elmevia.tyyd.audiobook.R;

final class DateSureClickListener implements View.OnClickListener
{
    final DateSelectDialog owner;
    final DatePicker picker;
    
    DateSureClickListener(DateSelectDialog d, DatePicker p)
    {
        owner=d;
        picker=p;
    }

    @Override
    public final void onClick(View view)
    {
        if(view.getId() == R.id.button_sure)
        {
            owner.dateSetListener.onDateSet(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        }
    }
}
