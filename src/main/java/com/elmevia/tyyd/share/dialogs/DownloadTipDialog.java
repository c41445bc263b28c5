package com.elmevia.tyyd.share.dialogs;

import android.app.Activity;

import com.elmevia.tyyd.audiobook.R;

/** Tells that the download runs over the mobile network; it does not stop it. */
public final class DownloadTipDialog {
	public static void show(Activity activity) {
		CustomDialog dialog = new CustomDialog(activity);
		dialog.setTitle(R.string.download);
		dialog.setMessage(activity.getString(R.string.download_tip));
		DialogManager.add(dialog);
		dialog.show();
	}
}
