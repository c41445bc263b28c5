/*
 * Closes the given dialog on click; VersionDialogs attaches it to the close image.
 */
package com.elmevia.tyyd.share.dialogs;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final CustomDialog dialog;

	DismissClickListener(CustomDialog customDialog) {
		this.dialog = customDialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
