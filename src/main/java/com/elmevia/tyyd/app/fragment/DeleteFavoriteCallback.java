package com.elmevia.tyyd.app.fragment;

import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.audiobook.network.OnRequestDoneListener;

/** The answer to a favourite's delete: the row goes on success, and another delete may be asked for. */
final class DeleteFavoriteCallback implements OnRequestDoneListener {
	final RecentCollectionFragment fragment;

	DeleteFavoriteCallback(RecentCollectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onRequestDone(HttpRequest request, boolean success) {
		if (fragment.progressDialog != null) {
			fragment.progressDialog.dismiss();
		}
		if (success && fragment.adapter != null && fragment.selectedPosition >= 0 && fragment.selectedPosition < fragment.adapter.getData().size()) {
			fragment.adapter.getData().remove(fragment.selectedPosition);
			fragment.adapter.notifyDataSetChanged();
		}
		RecentCollectionFragment.resetSelection(fragment);
	}
}
