package com.elmevia.tyyd.app.fragment;

import android.view.View;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.j1bd1.download.DownloadManager;

/** The delete dialog's confirm: deletes the downloads of the book whose id the dialog holds. */
final class DownloadDialogListener implements View.OnClickListener {
	final RecentDownloadFragment fragment;

	DownloadDialogListener(RecentDownloadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.button_sure) {
			DownloadManager.getInstance().deleteBook((String) fragment.deleteDialog.getTag());
		}
	}
}
