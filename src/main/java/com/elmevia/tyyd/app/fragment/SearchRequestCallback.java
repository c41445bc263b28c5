/*
 * Handles the reply to a SearchFragment search. A reply that is still current first clears the
 * searching state and the loading dialog. On success the results are shown, and the scroll
 * listener is removed once every result is loaded. On failure the page counter steps back.
 */
package com.elmevia.tyyd.app.fragment;

import android.app.Activity;
import android.widget.Toast;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.audiobook.network.SearchRequest;
import com.elmevia.tyyd.dz.j1bd1.adapters.downloaded.SearchResultAdapter;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;

/**
 * Shows a page of search results: page 1 starts a new result list, later pages are appended. An
 * answer to a search that a newer one replaced is dropped.
 */
final class SearchRequestCallback extends BaseCallback {
	final SearchFragment fragment;

	SearchRequestCallback(SearchFragment fragment, Activity activity, HttpRequest request) {
		super(activity, request);
		this.fragment = fragment;
	}

	@Override
	protected final void onSuccess(HttpRequest response) {
		SearchRequest request = (SearchRequest) response;
		// This is an identity check against the request the fragment holds now, so a reply that
		// arrives after the view is gone changes nothing.
		if (fragment.getView() == null || request != fragment.searchRequest) {
			return;
		}
		finish();
		// A null adapter also forces a new list, so a later page that arrives with no adapter
		// still shows.
		if (request.page == 1 || fragment.resultAdapter == null) {
			if (fragment.resultAdapter != null) {
				// The old adapter is released before it is replaced.
				fragment.resultAdapter.release();
			}
			fragment.resultAdapter = new SearchResultAdapter(getActivity(), fragment.resultList);
			fragment.resultAdapter.startLoading();
			fragment.resultList.setAdapter(fragment.resultAdapter);
			// The fragment itself listens for scrolling and asks for the next page.
			fragment.resultList.setOnScrollListener(fragment);
		}
		fragment.resultAdapter.addItems(request.pageInfo.items);
		fragment.resultAdapter.setLoading(false);
		fragment.resultText.setText(fragment.getString(R.string.search_result_format, request.pageInfo.totalCount, request.text));
		// For example, page 3 with a page size of 20 covers 60 results. With a total of 55, 60 >=
		// 55, so paging stops and the footer hides.
		if (request.pageInfo.pageNo * request.pageInfo.pageSize >= request.pageInfo.totalCount) {
			fragment.resultList.setOnScrollListener(null);
			fragment.resultAdapter.showFooter(false);
		}
	}

	@Override
	protected final void onFailure(HttpRequest response) {
		SearchRequest request = (SearchRequest) response;
		if (fragment.getView() == null || request != fragment.searchRequest) {
			return;
		}
		finish();
		// the page was counted up before sending; scrolling asks for it again
		if (request.page > 1) {
			request.page--;
		}
		if (fragment.resultAdapter != null) {
			fragment.resultAdapter.setLoading(false);
		}
		ToastHelper.makeText(getActivity(), response.message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Runs only for a current reply, on success or failure: it ends the fragment's searching state
	 * and dismisses the loading dialog if there is one.
	 */
	private void finish() {
		SearchFragment.clearSearching(fragment);
		if (fragment.loadingDialog != null) {
			fragment.loadingDialog.dismiss();
		}
	}
}
