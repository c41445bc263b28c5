package com.elmevia.tyyd.app.fragment;

import android.view.View;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.j1bd1.play.data.BookDataManager;

/** The delete dialog's confirm: deletes the record of the book whose id the dialog holds (the list's loader follows). */
final class DeleteRecordListener implements View.OnClickListener {
	final RecentListenToFragment fragment;

	DeleteRecordListener(RecentListenToFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.button_sure) {
			BookDataManager.getInstance().delete((String) fragment.actionDialog.getTag());
		}
	}
}
