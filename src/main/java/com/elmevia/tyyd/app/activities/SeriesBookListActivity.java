/*
 * Shows the books of one series, given by the "seriesId" and "seriesTitle" extras, in an
 * ActionSlideExpandableListView with paging from PagedListActivity. reloadList shows the loading
 * child of the empty flipper and requests page 1, and loadNextPage requests page + 1, both through
 * SeriesBookListCallback. A tapped row opens the book detail. A row action goes through
 * onBookAction, which the static signature lets other screens share. onDestroy releases the
 * adapter if one was set.
 */
package com.elmevia.tyyd.app.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.RequestLauncher;
import com.elmevia.tyyd.audiobook.network.RequestManager;
import com.elmevia.tyyd.audiobook.network.SeriesBookItem;
import com.elmevia.tyyd.audiobook.network.SeriesBookListResponse;
import com.elmevia.tyyd.dz.j1bd1.http.response.ItemInfo;
import com.elmevia.tyyd.dz.j1bd1.play.data.Book;
import com.elmevia.tyyd.dz.j1bd1.widgets.MiniPlayerParentLayout;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;
import com.elmevia.tyyd.play.PlaybackManager;
import com.elmevia.tyyd.share.dialogs.ShareDialog;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView.OnActionClickListener;

/** The books of one series, page by page, titled with the series title. */
public class SeriesBookListActivity extends PagedListActivity implements AdapterView.OnItemClickListener, OnActionClickListener {
	/**
	 * Last page loaded; loadNextPage asks for page + 1, so this must hold the page that is
	 * currently shown.
	 */
	int page;
	int pageSize;
	int totalCount;
	SeriesBookListAdapter adapter;
	ActionSlideExpandableListView listView;
	private String seriesId;

	/**
	 * Entry point that packs the series title and id as extras for onCreate.
	 */
	public static void start(Context context, String seriesTitle, String seriesId) {
		Intent intent = new Intent(context, SeriesBookListActivity.class);
		intent.putExtra("seriesTitle", seriesTitle);
		intent.putExtra("seriesId", seriesId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_freezone);
		setTitle(getIntent().getStringExtra("seriesTitle"));
		// Null when the extra is missing; it is still sent with every request and in the page
		// statistics.
		seriesId = getIntent().getStringExtra("seriesId");
		listView = (ActionSlideExpandableListView) findViewById(R.id.listview);
		listView.setEmptyView(findViewById(R.id.empty_view));
		reloadList();
	}

	/** Loads the list again from page 1. */
	final void reloadList() {
		// The empty view is made visible again, since it may have been hidden, and it shows its
		// loading child until the answer arrives.
		listView.getEmptyView().setVisibility(View.VISIBLE);
		((ViewFlipper) listView.getEmptyView()).setDisplayedChild(0);
		loadPage(1);
	}

	@Override
	void loadPage(int p) {
		// Set before the request, so PagedListActivity does not start another one; hideLoading
		// clears it.
		loading = true;
		RequestManager.getInstance().execute(new SeriesBookListCallback(this, this, new SeriesBookListResponse(seriesId, p)));
	}

	final void hideLoading() {
		loading = false;
	}

	@Override
	void loadNextPage() {
		loadPage(page + 1);
	}

	/**
	 * Rows that are not books, such as headers or footers, give null instead of a
	 * ClassCastException.
	 */
	private SeriesBookItem bookAt(int position) {
		Object item = listView.getItemAtPosition(position);
		return item instanceof SeriesBookItem ? (SeriesBookItem) item : null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SeriesBookItem book = bookAt(position);
		// Rows without an id are ignored on tap, while a row action on them shows a data error.
		if (book != null && !TextUtils.isEmpty(book.id)) {
			PlayerActivity.start(this, book.id, PlayerActivity.PAGE_BOOKDETAIL);
		}
	}

	@Override
	public final void onClick(View view, int position) {
		SeriesBookItem book = bookAt(position);
		// A missing book is passed as a null id, which onBookAction reports with the data error
		// toast.
		onBookAction(this, view, book == null ? null : book.id, book == null ? null : book.name,
				book == null ? null : book.coverUrl);
	}

	/** A row action on a book (cover play, detail, download, favourite, share). */
	static void onBookAction(BaseActivity activity, View view, String id, String name, String coverUrl) {
		if (TextUtils.isEmpty(id)) {
			ToastHelper.makeText(activity, R.string.data_err_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		switch (view.getId()) {
			// The cover plays at once, but only inside a MiniPlayerParentLayout, which runs the
			// fly-in animation; elsewhere nothing happens.
			case R.id.item_image: {
				MiniPlayerParentLayout layout = MiniPlayerParentLayout.findParent(view);
				if (layout != null) {
					layout.playAddAnimation(coverUrl, view);
					Book b = new Book(id);
					b.name = name;
					b.coverUrl = coverUrl;
					PlaybackManager.play(activity, b);
				}
				break;
			}
			case R.id.more_detail:
				PlayerActivity.start(activity, id, PlayerActivity.PAGE_BOOKDETAIL);
				break;
			case R.id.more_download:
				DownloadSelectionActivity.start(activity, new Book(id));
				break;
			case R.id.more_favorite:
				RequestLauncher.collectBook(activity, id);
				break;
			case R.id.more_share:
				// The share dialog is created once and kept on the activity; the second check
				// covers newInstance returning null.
				if (activity.shareDialog == null) {
					activity.shareDialog = ShareDialog.newInstance(activity);
				}
				if (activity.shareDialog != null) {
					activity.shareDialog.setBook(id, name);
					activity.shareDialog.show();
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// The adapter is released before super.onDestroy and only if one was set.
		if (adapter != null) {
			adapter.release();
		}
		super.onDestroy();
	}

	@Override
	protected final ItemInfo getPageStat() {
		ItemInfo info = new ItemInfo();
		info.id = "srs_bk";
		// The series id goes into the statistics, so each series is counted on its own.
		info.description = seriesId;
		return info;
	}
}
