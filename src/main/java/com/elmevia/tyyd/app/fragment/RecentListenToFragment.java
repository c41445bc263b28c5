/*
 * Shows the books listened to recently in an expandable list with an empty view. A
 * RecentListenToFragment-owned RecentListLoader in adapter supplies the rows. It is started 200 ms
 * after the activity is first created, replaced through reloadAdapter, and detached and closed in
 * onDestroy. onItemAction carries out the expanded-row buttons for one ListenRecord: play,
 * download, open details, share, or confirm deleting the record.
 */
package com.elmevia.tyyd.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.app.activities.DownloadSelectionActivity;
import com.elmevia.tyyd.app.activities.PlayerActivity;
import com.elmevia.tyyd.dz.j1bd1.adapters.downloaded.ListLoader;
import com.elmevia.tyyd.share.dialogs.CustomDialog;
import com.elmevia.tyyd.dz.j1bd1.http.response.ItemInfo;
import com.elmevia.tyyd.play.PlaybackManager;
import com.elmevia.tyyd.dz.j1bd1.play.data.Book;
import com.elmevia.tyyd.dz.j1bd1.play.data.ListenRecord;
import com.elmevia.tyyd.dz.j1bd1.widgets.MiniPlayerParentLayout;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

/*
 * 最近收听
 */
public class RecentListenToFragment extends BaseFragment {
	/**
	 * Current loader; null until the first load and again after onDestroy.
	 */
	ListLoader adapter;
	/**
	 * Delete confirmation dialog, created on first use and reused for every later record.
	 */
	CustomDialog actionDialog;
	ImageView emptyImage;

	// Releases the current loader, if any, and starts a new one
	static void reloadAdapter(RecentListenToFragment fragment) {
		// The old loader is detached and closed before the field is replaced, so at most one
		// loader stays attached.
		if (fragment.adapter != null) {
			fragment.adapter.detach();
			fragment.adapter.close();
		}
		fragment.adapter = new RecentListLoader(fragment, fragment.getActivity());
		// The new loader is attached before load is called on it.
		fragment.adapter.attach();
		fragment.adapter.load();
	}

	// Handles the action buttons of an expanded list item
	static void onItemAction(RecentListenToFragment fragment, int id, ListenRecord record, View view) {
		// A null record, or one with an empty bookId, shows the data error toast instead of
		// acting.
		if (record != null && !TextUtils.isEmpty(record.bookId)) {
			String bookId = record.bookId;
			switch (id) {
				case R.id.item_image: {
					// Playback starts only when findParent returns a mini player layout for the
					// tapped view; otherwise the tap does nothing.
					MiniPlayerParentLayout layout = MiniPlayerParentLayout.findParent(view);
					if (layout != null) {
						layout.playAddAnimation(record.coverUrl, view);
						// Only the id, name and cover URL are copied from the record into the Book
						// passed to play.
						Book book = new Book(record.bookId);
						book.name = record.bookName;
						book.coverUrl = record.coverUrl;
						PlaybackManager.getInstance();
						PlaybackManager.play(fragment.getActivity(), book);
					}
					break;
				}
				case R.id.more_download:
					DownloadSelectionActivity.start(fragment.getActivity(), new Book(bookId));
					break;
				case R.id.more_favorite:
					// The dialog and its DeleteRecordListener are built only once per fragment.
					if (fragment.actionDialog == null) {
						fragment.actionDialog = new CustomDialog(fragment.getActivity());
						fragment.actionDialog.setTitle(R.string.delete_record);
						fragment.actionDialog.setClickListener(new DeleteRecordListener(fragment));
					}
					// Message and tag are refreshed on every show, so the shared dialog names the
					// record just chosen. For example, tapping a second record replaces the first
					// record's bookId in the tag.
					fragment.actionDialog.setMessage(String.format(fragment.getString(R.string.delete_listen_record_prompt), record.bookName));
					fragment.actionDialog.setTag(bookId);
					fragment.actionDialog.show();
					break;
				case R.id.more_detail:
					PlayerActivity.start(fragment.getActivity(), bookId, 0);
					break;
				case R.id.more_share:
					fragment.shareHelper.onShare(bookId, record.bookName);
					break;
				default:
					break;
			}
		} else {
			ToastHelper.makeText(fragment.getActivity(), R.string.data_err_failed, Toast.LENGTH_SHORT).show();
		}
	}

	public static RecentListenToFragment newInstance() {
		RecentListenToFragment fragment = new RecentListenToFragment();
		Bundle args = new Bundle();
		// The layout resource is passed in the arguments under the LayoutID key; this class does
		// not inflate a layout itself.
		args.putInt("LayoutID", R.layout.page_expandable_list_with_empty);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		ActionSlideExpandableListView lView = (ActionSlideExpandableListView) findView(R.id.listview);
		// The empty view is shown in place of the list while its adapter has no rows.
		lView.setEmptyView(findView(R.id.empty_view));
		lView.setItemActionListener(new ItemImageClickListener(this), R.id.item_image);
		lView.setOnItemLongClickListener(new ItemLongClickListener(this));
		lView.setOnItemClickListener(new ItemClickListener(this));
		
		// The first load is posted 200 ms later, and only while no loader exists. A view recreated
		// while the loader is still alive therefore starts no second one.
		if (adapter == null) {
			new Handler().postDelayed(new HistoryLoadRunnable(this), 200);
		}
	}

	@Override
	public void onDestroy() {
		if (adapter != null) {
			adapter.detach();
			adapter.close();
		}
		// Nulled after closing, so reloadAdapter never closes the same loader a second time.
		adapter = null;
		super.onDestroy();
	}

	@Override
	protected final ItemInfo getPageStat() {
		ItemInfo info = new ItemInfo();
		info.id = "";
		return info;
	}
}
