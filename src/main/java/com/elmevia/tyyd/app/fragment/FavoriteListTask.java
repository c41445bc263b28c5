/*
 * Receives each favourites page result on behalf of RecentCollectionFragment, keeping the
 * fragment's adapter, page and loading state in step. It also serves as the list's row-tap and
 * row-button listener, handing buttons to RecentCollectionFragment.onItemAction and taps to the
 * player. Both result paths stop once the fragment's view is gone.
 */
package com.elmevia.tyyd.app.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.elmevia.tyyd.app.activities.PlayerActivity;
import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.CollectionListRequest;
import com.elmevia.tyyd.audiobook.network.FavoriteItem;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView.OnActionClickListener;

/**
 * Shows a page of favourites: the first answer wires the list (row taps, row buttons, paging on
 * scroll), page 1 replaces the rows, later pages are appended. A failure on an empty list shows
 * the network-error image, which reloads when tapped.
 */
final class FavoriteListTask extends BaseCallback implements OnActionClickListener, AdapterView.OnItemClickListener {
	final RecentCollectionFragment fragment;

	FavoriteListTask(RecentCollectionFragment fragment, Activity activity, HttpRequest request) {
		super(activity, request);
		this.fragment = fragment;
	}

	@Override
	protected final void onSuccess(HttpRequest response) {
		if (fragment.getView() == null) {
			return;
		}
		CollectionListRequest.Result result = ((CollectionListRequest) response).result;
		RecentCollectionFragment.resetLoading(fragment);
		ActionSlideExpandableListView listView = (ActionSlideExpandableListView) fragment.findView(R.id.listview);
		// The adapter is created on the first answer only, so the list's listeners are set once;
		// the empty view is then switched to its child at index 1.
		if (fragment.adapter == null) {
			fragment.adapter = RecentCollectionFragment.createAdapter(fragment, listView);
			fragment.adapter.startLoading();
			listView.setAdapter(fragment.adapter);
			listView.setItemActionListener(this, R.id.item_image);
			listView.setOnItemClickListener(this);
			((ViewFlipper) listView.getEmptyView()).setDisplayedChild(1);
		} else if (result.page == 1) {
			fragment.adapter.clear();
		}
		// The page follows the server's answer rather than the page that was asked for.
		fragment.page = result.page;
		fragment.adapter.addItems(result.items);
		// It is the last page when the rows so far reach the total: page 3 of size 20 covers 60,
		// so a total of 55 or 60 ends paging, while a total of 61 keeps the footer and the scroll
		// listener.
		boolean last = result.page * result.pageSize >= result.total;
		fragment.adapter.showFooter(!last);
		// Removing the scroll listener on the last page stops scrolling from asking for more
		// pages.
		listView.setOnScrollListener(last ? null : fragment);
	}

	@Override
	protected final void onFailure(HttpRequest response) {
		if (fragment.getView() == null) {
			return;
		}
		RecentCollectionFragment.resetLoading(fragment);
		// The error image replaces the list only when no rows are shown; otherwise the rows stay
		// and the failure becomes a toast.
		if (fragment.adapter == null || fragment.adapter.getData().isEmpty()) {
			RecentCollectionFragment.showError(fragment, R.drawable.bg_wuwangluo);
			fragment.errorImage.setOnClickListener(fragment);
		} else {
			ToastHelper.makeText(getActivity(), response.message, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void onClick(View view, int position) {
		ActionSlideExpandableListView listView = (ActionSlideExpandableListView) fragment.findView(R.id.listview);
		// The button's id and the row's position both go to the fragment, which picks the action.
		RecentCollectionFragment.onItemAction(fragment, view.getId(), (FavoriteItem) listView.getItemAtPosition(position), view, position);
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof FavoriteItem && !TextUtils.isEmpty(((FavoriteItem) item).id)) {
			PlayerActivity.start(getActivity(), ((FavoriteItem) item).id, 0);
		}
	}
}
