/*
 * Saves the current class order when clicked, by calling saveOrder on ManageClassActivity.
 */
package com.elmevia.tyyd.app.activities;

import android.view.View;

final class ManageClickListener implements View.OnClickListener {
	final ManageClassActivity manageActivity;
	
	ManageClickListener(final ManageClassActivity activity) {
		manageActivity = activity;
	}

    @Override
    public final void onClick(final View v) {
        manageActivity.saveOrder();
    }
}
