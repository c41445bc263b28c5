/*
 * Shows downloaded books in an expandable list, routing long press, item click and the cover-image
 * action to listener classes that hold this fragment. createAdapter builds the adapter and
 * registers it for playback events, and onDestroy unregisters its download and play listeners.
 * Deleting a download goes through one reused confirm dialog whose tag carries the book id.
 */
package com.elmevia.tyyd.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.j1bd1.adapters.downloaded.DownloadedBookAdapter;
import com.elmevia.tyyd.dz.j1bd1.adapters.downloaded.BookItem;
import com.elmevia.tyyd.share.dialogs.CustomDialog;
import com.elmevia.tyyd.share.dialogs.LoadingDialog;
import com.elmevia.tyyd.dz.j1bd1.http.response.ItemInfo;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

public class RecentDownloadFragment extends BaseFragment {
    /**
     * Needs an item with a book and a non-empty id; otherwise only a data-error toast shows. The
     * dialog is built once, and its message and tag are refreshed on each call, so the confirm
     * listener reads the current book id.
     */
    static void confirmDelete(RecentDownloadFragment fragment, BookItem item) {
        if (item != null && item.book != null && !TextUtils.isEmpty(item.book.getId())) {
            if (fragment.deleteDialog == null) {
                fragment.deleteDialog = new CustomDialog(fragment.getActivity());
                fragment.deleteDialog.setTitle(R.string.delete_download);
                fragment.deleteDialog.setClickListener(new DownloadDialogListener(fragment));
            }
            fragment.deleteDialog.setMessage(
                    String.format(fragment.getString(R.string.delete_download_prompt), item.book.getName()));
            fragment.deleteDialog.setTag(item.book.getId());
            fragment.deleteDialog.show();
        } else {
            ToastHelper.makeText(fragment.getActivity(), R.string.data_err_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The play listener registered here is removed in onDestroy, together with the download
     * listener.
     */
    static void createAdapter(RecentDownloadFragment fragment) {
        fragment.adapter = new RecentDownloadAdapter(fragment, fragment.getActivity());
        fragment.adapter.registerPlayListener();
    }

    public static RecentDownloadFragment newInstance() {
        RecentDownloadFragment fragment = new RecentDownloadFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("LayoutID", R.layout.page_expandable_list_with_empty);
        fragment.setArguments(bundle);
        return fragment;
    }

    DownloadedBookAdapter adapter;
    CustomDialog deleteDialog;
    LoadingDialog progressDialog;
    ImageView emptyImage;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ActionSlideExpandableListView listview = (ActionSlideExpandableListView) findView(R.id.listview);

        listview.setEmptyView(findView(R.id.empty_view));
        listview.setOnItemLongClickListener(new DownloadItemLongClickListener(this));
        listview.setOnItemClickListener(new DownloadItemClickListener(this));
        listview.setItemActionListener(new DownloadActionListener(this), R.id.item_image);

        // The first load is posted 200 ms later and is skipped when an adapter already exists.
        if (adapter == null) {
            new Handler().postDelayed(new DownloadLoadRunnable(this), 200);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.unregisterDownloadListener();
            adapter.unregisterPlayListener();
        }
    }

    @Override
    protected final ItemInfo getPageStat() {
        ItemInfo info = new ItemInfo();
        // Identifier for this page in the page statistics.
        info.id = "my_dld";
        return info;
    }
}
