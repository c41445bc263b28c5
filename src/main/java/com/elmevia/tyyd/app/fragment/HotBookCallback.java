/*
 * Handles the answer to the home page's book request for HotBookFragment. On success it rebuilds
 * the fragment's adapter from the tags, the book groups and the featured books. On failure it
 * shows the page-wide network error, or just toasts the message when rows are already shown.
 * Nothing happens once the fragment's view is gone.
 */
package com.elmevia.tyyd.app.fragment;

import android.app.Activity;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HotBookRequest;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.dz.j1bd1.adapters.downloaded.ListItem;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;

import java.util.ArrayList;

/** Fills the home lists: featured books first, then the tag row, then the book groups. */
final class HotBookCallback extends BaseCallback {
	final HotBookFragment fragment;

	HotBookCallback(HotBookFragment fragment, Activity activity, HttpRequest request) {
		super(activity, request);
		this.fragment = fragment;
	}

	@Override
	protected final void onSuccess(HttpRequest response) {
		if (fragment.getView() == null) {
			return;
		}
		HotBookRequest request = (HotBookRequest) response;
		fragment.adapter.reload();
		if (!request.tags.isEmpty()) {
			ArrayList row = new ArrayList();
			// All tags share a single row item, which is added only when the list of tags is not
			// empty.
			row.add(new ListItem(4, request.tags));
			fragment.adapter.addItems(row);
		}
		fragment.adapter.appendBooks(request.categories);
		// Featured books are prepended after the groups are appended, which puts them above the
		// tag row.
		fragment.adapter.prependFeatures(request.features);
		fragment.adapter.showFooter(false);
		((ViewFlipper) fragment.listView.getEmptyView()).setDisplayedChild(1);
	}

	@Override
	protected final void onFailure(HttpRequest response) {
		if (fragment.getView() == null) {
			return;
		}
		fragment.adapter.showFooter(false);
		if (fragment.adapter.getData().isEmpty()) {
			fragment.showNetworkError();
		} else {
			ToastHelper.makeText(getActivity(), response.message, Toast.LENGTH_SHORT).show();
		}
	}
}
