package com.elmevia.tyyd.app.fragment;

import android.view.View;

import com.elmevia.tyyd.audiobook.R;

/** The delete dialog's buttons: on confirm the delete kept in the dialog's tag runs. */
final class FavoriteDialogListener implements View.OnClickListener {
	final RecentCollectionFragment fragment;

	FavoriteDialogListener(RecentCollectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.button_sure) {
			((DeleteFavoriteListener) fragment.deleteDialog.getTag()).run();
		}
	}
}
