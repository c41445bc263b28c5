/*
 * Shows a warning with a single button and a checkbox, and keeps a shared-preferences flag that
 * isPrompted reads and markPrompted sets. isChecked exposes the checkbox state, which
 * CheckboxToggleListener keeps in step with the tick view.
 */
package com.elmevia.tyyd.share.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmevia.tyyd.audiobook.R;

public final class FlowWarnDialog extends CustomDialog
{
    View tickerView;
    boolean checked;

    public static void markPrompted(Context context)
    {
       // commit writes synchronously, so an isPrompted call made right after this returns true.
       context.getSharedPreferences("flow_warn", Context.MODE_PRIVATE).edit().putBoolean("prompted", true).commit();
    }

    public static boolean isPrompted(Context context)
    {
        // Returns false until markPrompted has run for this app's data.
        return context.getSharedPreferences("flow_warn", Context.MODE_PRIVATE).getBoolean("prompted", false);
    }


    public FlowWarnDialog(Context context)
    {
        super(context);
        setTitle(R.string.flow_control);
        View layout = LayoutInflater.from(context).inflate(R.layout.quality_downscaling_dialog, null);
        setContent(layout);
        // Only the sure button remains, so closing the dialog through a button always goes through
        // it. A touch outside also cancels the dialog, as set in CustomDialog.onCreate.
        findViewById(R.id.button_cancel).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.dialog_message)).setText(R.string.flow_first_warn);
        TextView sure = (TextView)findViewById(R.id.button_sure);
        // The sure button fills the width at the minimum button height.
        android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.button_min_height));
        sure.setLayoutParams(lp);
        sure.setText(R.string.known);
        View v = layout.findViewById(R.id.check);
        tickerView = layout.findViewById(R.id.ticker);
        // Starts hidden to match checked being false.
        tickerView.setVisibility(View.INVISIBLE);
        v.setOnClickListener(new CheckboxToggleListener(this));
    }

    public final boolean isChecked()
    {
        return checked;
    }


}
