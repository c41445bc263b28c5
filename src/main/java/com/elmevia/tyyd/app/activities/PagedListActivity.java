package com.elmevia.tyyd.app.activities;

import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ListView;

import com.elmevia.tyyd.audiobook.R;

/**
 * A list screen that asks for its next page when the list is scrolled to its last row, one request
 * at a time; once every row is listed, its "more" footer goes instead.
 */
abstract class PagedListActivity extends BaseActivity implements AbsListView.OnScrollListener {
	View loadingView;
	View footerView;
	View errorView;
	boolean loading;

	/** Asks for one page; loading stays set until its answer. */
	abstract void loadPage(int page);

	/** Asks for the page after the last one shown. */
	abstract void loadNextPage();

	/** Loads the list again from page 1 under the loading row. */
	final void loadData() {
		loadingView.setVisibility(View.VISIBLE);
		loadPage(1);
	}

	/** Shows the network-error image in place of the list; the stub is inflated once. */
	final void showErrorView() {
		if (errorView == null) {
			ViewStub stub = (ViewStub) findViewById(R.id.network_error_stub);
			stub.setLayoutResource(R.layout.error_image);
			errorView = stub.inflate();
		}
		errorView.setVisibility(View.VISIBLE);
	}

	/** Whether every row is listed. */
	boolean allShown() {
		return false;
	}

	/** Drops the "more" footer once every row is listed; each page answer calls it after adding its rows. */
	final void removeFooterIfAllShown(ListView list) {
		if (allShown() && footerView != null && list.getFooterViewsCount() > 0) {
			list.removeFooterView(footerView);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (allShown()) {
			if (footerView != null && ((ListView) view).getFooterViewsCount() > 0) {
				((ListView) view).removeFooterView(footerView);
			}
		} else if (view.getLastVisiblePosition() == view.getCount() - 1 && !loading) {
			loadNextPage();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
