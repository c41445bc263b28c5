package com.elmevia.tyyd.app.activities;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.AuthorProductsRequest;
import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.dz.j1bd1.adapters.downloaded.ProductListAdapter;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;

/**
 * A page of an author's books: the first answer wires the list, later pages are appended; paging
 * stops at lastBookPosition, the last book's row, and the footer goes with the page that lists it.
 * A failure on an empty list shows the network-error image, which reloads when tapped.
 */
final class AuthorProductsCallback extends BaseCallback {
	final AuthorSeriesProductActivity activity;
	final int page;

	AuthorProductsCallback(AuthorSeriesProductActivity activity, Activity context, HttpRequest request, int page) {
		super(context, request);
		this.activity = activity;
		this.page = page;
	}

	@Override
	protected final void onSuccess(HttpRequest response) {
		AuthorProductsRequest request = (AuthorProductsRequest) response;
		activity.loading = false;
		activity.page = page;
		if (activity.adapter == null) {
			((ViewFlipper) activity.emptyView).setDisplayedChild(1);
			if (request.pageInfo.totalCount > request.pageInfo.items.size()) {
				activity.footerView = activity.getLayoutInflater().inflate(R.layout.bottommore, null);
				activity.listView.addFooterView(activity.footerView, null, false); // the loading row is not a book
			}
			activity.adapter = new ProductListAdapter(activity, activity.listView);
			activity.adapter.startLoading();
			activity.listView.setAdapter(activity.adapter);
			activity.listView.setItemActionListener(activity, R.id.item_image);
			activity.listView.setOnItemClickListener(activity);
			activity.listView.setOnScrollListener(activity);
		}
		activity.adapter.addItems(request.pageInfo.items);
		activity.adapter.showFooter(false);
		activity.lastBookPosition = request.pageInfo.totalCount - 1;
		if (activity.adapter.getCount() > activity.lastBookPosition && activity.listView.getFooterViewsCount() > 0) {
			activity.listView.removeFooterView(activity.footerView);
		}
	}

	@Override
	protected final void onFailure(HttpRequest response) {
		activity.loading = false;
		if (activity.adapter == null) {
			activity.emptyView.setVisibility(View.GONE);
			activity.showNetworkError();
			activity.errorImage.setOnClickListener(new AuthorRetryListener(activity));
		} else {
			ToastHelper.makeText(activity, response.message, Toast.LENGTH_SHORT).show();
		}
	}
}
