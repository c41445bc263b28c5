/*
 * Watches dialog dismissal on the main screen. If the dismissed dialog is a FlowWarnDialog whose
 * box is checked, markPrompted is called with the main activity. Any other dialog, or an unchecked
 * box, does nothing.
 */
package com.elmevia.tyyd.app.activities;

import android.content.DialogInterface;

import com.elmevia.tyyd.share.dialogs.FlowWarnDialog;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
	final MainActivity mainActivity;
	
	DialogDismissListener(final MainActivity activity) {
		mainActivity = activity;
	}
	
	@Override
	public final void onDismiss(final DialogInterface dialog) {
        if (dialog instanceof FlowWarnDialog) {
            final FlowWarnDialog flowDialog = (FlowWarnDialog) dialog;
            if (flowDialog.isChecked()) {
                FlowWarnDialog.markPrompted(mainActivity);
            }
        }
	}
}
