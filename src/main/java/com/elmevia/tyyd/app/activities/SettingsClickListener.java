/*
 * Closes the exit dialog and opens SettingsActivity. A failed dismiss is caught and printed, so
 * the settings screen still opens.
 */
package com.elmevia.tyyd.app.activities;

import android.content.Intent;
import android.view.View;

final class SettingsClickListener implements View.OnClickListener {
	final MainActivity mainActivity;
	
	SettingsClickListener(final MainActivity activity) {
		mainActivity = activity;
	}
	
	@Override
	public final void onClick(final View v) {
		try {
        	mainActivity.exitDialog.dismiss();
        } catch (final Exception ex) {
        	ex.printStackTrace();
        }
        mainActivity.startActivity(new Intent(mainActivity, SettingsActivity.class));
	}
}
