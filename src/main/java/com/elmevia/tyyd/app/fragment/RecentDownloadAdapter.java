package com.elmevia.tyyd.app.fragment;

import android.app.Activity;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.j1bd1.adapters.downloaded.DownloadedBookAdapter;

/** The downloaded books of the downloads page; it puts itself into the page's list. */
final class RecentDownloadAdapter extends DownloadedBookAdapter {
	final RecentDownloadFragment fragment;

	RecentDownloadAdapter(RecentDownloadFragment fragment, Activity activity) {
		super(activity);
		this.fragment = fragment;
		// the base constructor called this before the fragment was known
		onAdapterCreated(this);
	}

	@Override
	protected final void onAdapterCreated(DownloadedBookAdapter adapter) {
		if (fragment != null && fragment.getView() != null) {
			((ListView) fragment.findView(R.id.listview)).setAdapter(adapter);
			onCountChanged(adapter.getCount());
		}
	}

	/** The list is loaded: the empty view now says there is nothing instead of loading. */
	@Override
	public final void onCountChanged(int count) {
		if (fragment != null && fragment.getView() != null) {
			((ViewFlipper) ((ListView) fragment.findView(R.id.listview)).getEmptyView()).setDisplayedChild(1);
		}
	}

	/** Progress of a download: the rows are redrawn. */
	@Override
	public final void onDownloadsChanged() {
		notifyDataSetChanged();
	}
}
