/*
 * Lets the menu key close the exit dialog. On menu key-up the dialog is dismissed and the event
 * consumed; every other key or action returns false, so the dialog handles it as usual.
 */
package com.elmevia.tyyd.app.activities;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class MenuKeyListener implements DialogInterface.OnKeyListener {
	final MainActivity mainActivity;
	
	MenuKeyListener(final MainActivity activity) {
		mainActivity = activity;
	}
	
	@Override
	public final boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MENU) {
            try {
            	mainActivity.exitDialog.dismiss();
            } catch (final Exception ex) {
            	ex.printStackTrace();
            }
        	return true;
        }
        return false;
	}
}
