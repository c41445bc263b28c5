/*
 * Shows the logged-in user's favorite books in a paged, expandable list, with row actions to play,
 * download, open details, share or remove a favorite. Pages are fetched through RequestManager
 * with a CollectionListRequest for one page number, and the loading flag stops loadMore from
 * starting a second request while one is running. A local broadcast from sendRefreshBroadcast
 * reaches the RefreshReceiver registered here, and a login change drops the adapter and reloads
 * from page 1. Removal goes through a reused confirm dialog, then a progress dialog, with
 * selectedPosition marking a removal in progress.
 */
package com.elmevia.tyyd.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.Toast;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.TytsApplication;
import com.elmevia.tyyd.app.activities.DownloadSelectionActivity;
import com.elmevia.tyyd.app.activities.LoginActivity;
import com.elmevia.tyyd.app.activities.PlayerActivity;
import com.elmevia.tyyd.share.dialogs.CustomDialog;
import com.elmevia.tyyd.share.dialogs.LoadingDialog;
import com.elmevia.tyyd.audiobook.network.CollectionListRequest;
import com.elmevia.tyyd.audiobook.network.FavoriteItem;
import com.elmevia.tyyd.audiobook.network.RequestLauncher;
import com.elmevia.tyyd.audiobook.network.RequestManager;
import com.elmevia.tyyd.dz.j1bd1.http.response.ItemInfo;
import com.elmevia.tyyd.play.PlaybackManager;
import com.elmevia.tyyd.dz.j1bd1.play.data.Book;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;
import com.elmevia.tyyd.dz.j1bd1.widgets.MiniPlayerParentLayout;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

public class RecentCollectionFragment extends BaseFragment implements View.OnClickListener {
    android.widget.ImageView errorImage;
    /**
     * loadMore requests page + 1.
     */
    int page;
    /**
     * True while a loadMore request is running; resetLoading clears it.
     */
    boolean loading;
    com.github.ignition.core.adapters.EndlessListAdapter adapter;
    CustomDialog deleteDialog;
    /**
     * -1 means no removal is pending; while it holds a row, no further delete prompt is shown.
     */
    int selectedPosition = -1;
    View emptyView;
    LoadingDialog progressDialog;
    private BroadcastReceiver updateReceiver;

    static com.github.ignition.core.adapters.EndlessListAdapter createAdapter(RecentCollectionFragment fragment,
            ActionSlideExpandableListView listView) {
        return new FavoriteAdapter(fragment, fragment.getActivity(), listView);
    }

    /**
     * Reloads from the first page.
     */
    static void reload(RecentCollectionFragment fragment) {
        fragment.loadPage(1);
    }

    /**
     * Records the row, shows the single reused progress dialog, and asks the server to uncollect
     * item.id; DeleteFavoriteCallback receives the outcome.
     */
    static void deleteFavorite(RecentCollectionFragment fragment, int position, FavoriteItem item) {
        fragment.selectedPosition = position;
        if (fragment.progressDialog == null) {
            fragment.progressDialog = new LoadingDialog(fragment.getActivity());
        }
        fragment.progressDialog.show();
        RequestLauncher.uncollectBook(fragment.getActivity(), item.id, new DeleteFavoriteCallback(fragment));
    }

    /**
     * Dispatches a row action by view id. An item that is null or has no id only shows a
     * data-error toast.
     */
    static void onItemAction(RecentCollectionFragment fragment, int viewId, FavoriteItem item, View view,
            int position) {
        if (item != null && !TextUtils.isEmpty(item.id)) {
            switch (viewId) {
                case R.id.item_image:
                    {
                        // Playback starts only when the row sits inside a MiniPlayerParentLayout,
                        // after that layout's add animation is started from the cover.
                        MiniPlayerParentLayout layout = MiniPlayerParentLayout.findParent(view);
                        if (layout != null) {
                            layout.playAddAnimation(item.coverUrl, view);
                            Book book = new Book(item.id);
                            book.name = item.name;
                            book.coverUrl = item.coverUrl;
                            PlaybackManager.getInstance();
                            PlaybackManager.play(fragment.getActivity(), book);
                        }
                        break;
                    }
                case R.id.more_download:
                    DownloadSelectionActivity.start(fragment.getActivity(), new Book(item.id));
                    break;
                case R.id.more_favorite:
                    // The dialog is built once; each prompt puts this row and item in its tag, so
                    // the confirm listener acts on the right favorite.
                    if (fragment.selectedPosition < 0) {
                        if (fragment.deleteDialog == null) {
                            fragment.deleteDialog = new CustomDialog(fragment.getActivity());
                            fragment.deleteDialog.setTitle(R.string.delete_favorite);
                            fragment.deleteDialog.setClickListener(new FavoriteDialogListener(fragment));
                        }
                        fragment.deleteDialog.setTag(new DeleteFavoriteListener(fragment, position, item));
                        fragment.deleteDialog.setMessage(
                                String.format(fragment.getString(R.string.delete_favorite_prompt), item.name));
                        fragment.deleteDialog.show();
                    }
                    break;
                case R.id.more_detail:
                    if (!TextUtils.isEmpty(item.id)) {
                        PlayerActivity.start(fragment.getActivity(), item.id, 0);
                    }
                    break;
                case R.id.more_share:
                    fragment.shareHelper.onShare(item.id, item.name);
                    break;
                default:
                    break;
            }
        } else {
            ToastHelper.makeText(fragment.getActivity(), R.string.data_err_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The error image is inflated from its ViewStub on first use, then shows imageRes in place of
     * the empty view.
     */
    static void showError(RecentCollectionFragment fragment, int imageRes) {
        if (fragment.errorImage == null) {
            ViewStub stub = (ViewStub) fragment.findView(R.id.network_error_stub);
            if (stub != null) {
                stub.setLayoutResource(R.layout.error_image);
                fragment.errorImage = (ImageView) stub.inflate();
            }
        }
        fragment.errorImage.setImageResource(imageRes);
        fragment.errorImage.setVisibility(View.VISIBLE);
        fragment.emptyView.setVisibility(View.GONE);
    }

    /**
     * Clears the in-flight flag so loadMore can request again.
     */
    static boolean resetLoading(RecentCollectionFragment fragment) {
        fragment.loading = false;
        return false;
    }

    /**
     * Allows the delete prompt again and returns the new value, -1.
     */
    static int resetSelection(RecentCollectionFragment fragment) {
        fragment.selectedPosition = -1;
        return -1;
    }

    public static RecentCollectionFragment newInstance() {
        RecentCollectionFragment fragment = new RecentCollectionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("LayoutID", R.layout.page_collection);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ActionSlideExpandableListView listview = (ActionSlideExpandableListView) findView(R.id.listview);
        listview.setEmptyView(findView(R.id.empty_view));
        // Kept so that login changes and retries can show the empty view again after an error
        // image hid it.
        emptyView = listview.getEmptyView();

        // The filter action is this class's canonical name, the same action sendRefreshBroadcast
        // sends. A view made again replaces the receiver of the earlier one.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
        updateReceiver = new RefreshReceiver(this);

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver,
                new IntentFilter(RecentCollectionFragment.class.getCanonicalName()));

        updateLoginView(AppUtils.isLoggedIn());
        if (adapter == null) {
            // The first load is posted 200 ms later and only when no adapter exists yet, so a view
            // recreated over a kept adapter does not reload.
            new Handler().postDelayed(new CollectionLoadRunnable(this), 200);
        }

    }

    /**
     * Logged out: the login button is shown and wired to onClick, and any error image is hidden so
     * the prompt is not covered.
     */
    private void updateLoginView(boolean isLogin) {
        if (isLogin) {
            findView(R.id.button_login).setVisibility(View.GONE);
        } else {
            View loginBtn = findView(R.id.button_login);
            loginBtn.setVisibility(View.VISIBLE);
            loginBtn.setOnClickListener(this);
            if (errorImage != null) {
                errorImage.setVisibility(View.GONE);
            }
        }
    }

    public static final void sendRefreshBroadcast(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(RecentCollectionFragment.class.getCanonicalName()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the refresh receiver and releases the adapter, if one was built.
        LocalBroadcastManager.getInstance(TytsApplication.getInstance()).unregisterReceiver(updateReceiver);
        updateReceiver = null;
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public final void onLoginChanged(boolean isLogin) {
        if (getView() == null) {
            return;
        }

        updateLoginView(isLogin);

        // The adapter is discarded before page 1 is requested for the new login state; loadPage
        // sends nothing when logged out, so the list stays at its empty view.
        adapter = null;

        if (errorImage != null) {
            errorImage.setVisibility(View.GONE);
        }
        emptyView.setVisibility(View.VISIBLE);

        loadPage(1);
    }

    final void loadPage(int page) {
        // Nothing is requested when logged out.
        if (AppUtils.isLoggedIn()) {
            RequestManager.getInstance().execute(new FavoriteListTask(this, getActivity(),
                    new CollectionListRequest(page)));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_login:
                LoginActivity.start(getActivity());
                break;

            // Tapping the error area hides it and retries from page 1.
            case R.id.network_error_stub:
                if (errorImage != null) {
                    errorImage.setVisibility(View.GONE);
                }
                emptyView.setVisibility(View.VISIBLE);
                loadPage(1);
                break;

            default:
                break;
        }
    }

    @Override
    protected final void loadMore(int firstVisibleItem) {
        if (!loading) {
            loading = true;
            loadPage(page + 1);
        }
    }

    @Override
    protected final ItemInfo getPageStat() {
        ItemInfo info = new ItemInfo();
        // Identifier for this page in the page statistics.
        info.id = "my_fav";
        return info;
    }
}
