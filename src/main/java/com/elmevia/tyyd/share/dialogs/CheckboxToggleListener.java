/*
 * Flips FlowWarnDialog's checked flag on each click and keeps the tick view in step with it:
 * visible when checked, invisible otherwise. The dialog starts unchecked with the tick hidden, so
 * the two stay aligned.
 */
package com.elmevia.tyyd.share.dialogs;

import android.view.View;

final class CheckboxToggleListener implements View.OnClickListener
{
    final FlowWarnDialog owner;
    
    CheckboxToggleListener(FlowWarnDialog d)
    {
        owner=d;
    }

    @Override
    public final void onClick(View v)
    {
        if(owner.checked)
        {
            owner.checked = false;
            owner.tickerView.setVisibility(View.INVISIBLE);
        } else
        {
            owner.checked = true;
            owner.tickerView.setVisibility(View.VISIBLE);
        }
    }
}
