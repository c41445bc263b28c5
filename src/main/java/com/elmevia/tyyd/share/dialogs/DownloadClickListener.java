/*
 * Dismisses the dialog and opens the update download link in whatever app handles ACTION_VIEW. The
 * link is read from the static VersionDialogs.versionInfo at click time, so it reflects the most
 * recent info passed to VersionDialogs.show.
 */
package com.elmevia.tyyd.share.dialogs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class DownloadClickListener implements View.OnClickListener {
	final CustomDialog dialog;
	final Context context;

	DownloadClickListener(CustomDialog dlg, Context context) {
		this.dialog = dlg;
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		Uri uri = Uri.parse(VersionDialogs.versionInfo.update.downloadUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(intent);
	}
}
