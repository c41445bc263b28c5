/*
 * Lists the books of one author, whose id and name come from the intent extras, and pages through
 * them with AuthorProductsCallback requests. Each row has actions handled in onClick: play with an
 * add animation, open the detail page, share, download or favourite; a plain row tap opens the
 * detail page. Scrolling to the last row asks for the next page, guarded by the loading flag, and
 * paging stops once the last visible row reaches lastBookPosition. Share results come back through
 * onActivityResult to the dialog this activity created.
 */
package com.elmevia.tyyd.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.j1bd1.adapters.downloaded.ProductListAdapter;
import com.elmevia.tyyd.share.dialogs.ShareDialog;
import com.elmevia.tyyd.audiobook.network.AuthorProductsRequest;
import com.elmevia.tyyd.audiobook.network.BookItem;
import com.elmevia.tyyd.audiobook.network.RequestLauncher;
import com.elmevia.tyyd.audiobook.network.RequestManager;
import com.elmevia.tyyd.dz.j1bd1.http.response.ItemInfo;
import com.elmevia.tyyd.play.PlaybackManager;
import com.elmevia.tyyd.dz.j1bd1.play.data.Book;
import com.elmevia.tyyd.dz.j1bd1.widgets.MiniPlayerParentLayout;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

public class AuthorSeriesProductActivity extends BaseActivity implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, ActionSlideExpandableListView.OnActionClickListener {
    /**
     * Hides BaseActivity's field of the same name, so this class forwards results to its own
     * dialog in onActivityResult.
     */
    private ShareDialog shareDialog;

    private String authorName;
    ProductListAdapter adapter;
    ActionSlideExpandableListView listView;
    View emptyView, footerView;
    ImageView errorImage;
    /**
     * page starts at 1 and is what loadFirstPage requests; the scroll handler asks for page + 1.
     */
    int lastBookPosition, page = 1;
    boolean loading;
    private String authorId;

    // Inflates the error image on first use and shows the network error picture
    final void showNetworkError() {
        // A ViewStub inflates only once and then leaves the layout, so the image is kept in
        // errorImage and later calls skip the lookup.
        if (errorImage == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.network_error_stub);
            if (stub != null) {
                stub.setLayoutResource(R.layout.error_image);
                errorImage = (ImageView) stub.inflate();
            }
        }
        errorImage.setImageResource(R.drawable.bg_wuwangluo);
        errorImage.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freezone);
        Intent i = getIntent();
        authorId = i.getStringExtra("authorId");
        authorName = i.getStringExtra("authorName");
        setTitle(authorName);
        listView = (ActionSlideExpandableListView) findViewById(R.id.listview);
        listView.setEmptyView(findViewById(R.id.empty_view));
        emptyView = listView.getEmptyView();
        loadFirstPage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (shareDialog != null) {
            shareDialog.handleActivityResult(requestCode, resultCode, intent);
        }
    }

    final void loadFirstPage() {
        // The empty view is shown while the first page loads.
        emptyView.setVisibility(View.VISIBLE);
        loadPage(page);
    }

    private void loadPage(int p) {
        // p goes both to the request and to the callback, so the callback knows which page
        // answered.
        RequestManager.getInstance().execute(
                new AuthorProductsCallback(this, this, new AuthorProductsRequest(authorId, p), p));
    }

    @Override
    public final void onClick(View view, int position) {
        int id = view.getId();
        Object one = adapter.getItem(position);
        final String bookId = ((BookItem) one).bookId;
        // Every action needs a book id; an empty one ends with the data-error toast, whichever
        // button was tapped.
        if (TextUtils.isEmpty(bookId)) {
            ToastHelper.makeText(this, R.string.data_err_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        switch (id) {
            case R.id.item_image:
                BookItem item = (BookItem) one;
                MiniPlayerParentLayout layout = MiniPlayerParentLayout.findParent(view);
                // Playback starts only when the tapped view sits inside a MiniPlayerParentLayout;
                // otherwise the image tap does nothing.
                if (layout != null) {
                    layout.playAddAnimation(item.coverUrl, view);
                    Book b = new Book(bookId);
                    b.name = item.bookName;
                    b.coverUrl = item.coverUrl;
                    // init runs before play on every tap, and the Book carries only id, name and
                    // cover.
                    PlaybackManager.init();
                    PlaybackManager.play(this, b);
                }

                break;
            case R.id.more_detail:
                if (!TextUtils.isEmpty(bookId)) {
                    PlayerActivity.start(this, bookId, PlayerActivity.PAGE_BOOKDETAIL);
                }
                break;
            case R.id.more_share:
                // Created on the first share and reused, so later shares only set a new book.
                if (shareDialog == null) {
                    shareDialog = ShareDialog.newInstance(this);
                }
                if (shareDialog != null) {
                    String bookName = ((BookItem) one).bookName;
                    shareDialog.setBook(bookId, bookName);
                    shareDialog.show();
                }
                break;
            case R.id.more_download:
                DownloadSelectionActivity.start(this, new Book(bookId));
                break;
            case R.id.more_favorite:
                RequestLauncher.collectBook(this, bookId);
                break;
            default:
                break;
        }

    }

    @Override
    protected final ItemInfo getPageStat() {
        ItemInfo info = new ItemInfo();
        // The author id goes in the description, so page statistics tell authors apart.
        info.id = "athr_ancr";
        info.description = authorId;
        return info;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {
        // Looks the item up by the row id, cast to int, not by position.
        Object item = adapter.getItem((int) id);
        if (item != null) {
            String bookId = ((BookItem) item).bookId;
            if (!TextUtils.isEmpty(bookId)) {
                PlayerActivity.start(this, bookId, PlayerActivity.PAGE_BOOKDETAIL);
            }
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int pos = view.getLastVisiblePosition();
        int count = view.getCount();
        // Once the last visible row is at or past lastBookPosition, the footer is removed and no
        // further page is requested.
        if (pos >= lastBookPosition) {
            if (listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(footerView);
            }
            return;
        }
        // count - 1 is the last row's index. For example, with 21 rows (20 books and a footer) and
        // row 20 as the last visible one, page + 1 is requested unless a load is already running.
        count--;
        if (pos == count && !loading) {
            // Set before the request, so repeated scroll-state events while it is true send
            // nothing more.
            loading = true;
            loadPage(page + 1);
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is released only if it was ever set.
        if(adapter != null) {
        	adapter.release();
        }
    }
}
