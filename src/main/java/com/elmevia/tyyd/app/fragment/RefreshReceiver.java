package com.elmevia.tyyd.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A favourite was added elsewhere: the list is loaded again from page 1. */
final class RefreshReceiver extends BroadcastReceiver {
	final RecentCollectionFragment fragment;

	RefreshReceiver(RecentCollectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (fragment.getView() != null) {
			RecentCollectionFragment.reload(fragment);
		}
	}
}
