/*
 * Shows one book's chapters in a ListView and keeps them current. The constructor registers a
 * BookDataObserver with BookDataManager and takes its book list, and onDestroyView removes that
 * listener again. loadBook builds a PlayerChapterAdapter and attaches the scroll and click
 * listeners. Before it runs, adapter is null and the update, purchase and favorite methods do
 * nothing. Purchase and order results mark chapters as bought in the adapter.
 */
package com.elmevia.tyyd.dz.j1bd1.bookdetail;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.j1bd1.adapters.downloaded.BookChapterAdapter;
import com.elmevia.tyyd.dz.j1bd1.http.request.OrderRecord;
import com.elmevia.tyyd.dz.j1bd1.http.request.PayResult;
import com.elmevia.tyyd.play.PlayerService;
import com.elmevia.tyyd.dz.j1bd1.play.data.Book;
import com.elmevia.tyyd.dz.j1bd1.play.data.BookChangeListener;
import com.elmevia.tyyd.dz.j1bd1.play.data.BookDataManager;
import com.elmevia.tyyd.dz.j1bd1.play.data.BookSummary;
import com.elmevia.tyyd.dz.j1bd1.play.data.Chapter;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;

import java.util.List;

public final class PlayListPage extends BasePage {

    /**
     * Shared with BookDataObserver, which updates entries in place or swaps in a new list on
     * reload. loadBook looks up the current book here.
     */
    List chapterList;
    BookChapterAdapter adapter;
    ImageView errorImage;
    /**
     * Inflated once in the constructor. loadBook adds it to a list that has no footer, and
     * PlayerChapterAdapter removes it once everything is loaded.
     */
    View footerView;
    /**
     * Copied into Book.searchIndex when a chapter is tapped.
     */
    int selectedIndex;
    private BookChangeListener dataListener;

    /**
     * The stub is inflated only on the first call, and the image is reused after that. Every call
     * shows the image and sets a new retry listener.
     */
    static void showNetworkError(PlayListPage page) {
        if (page.errorImage == null) {
            ViewStub errorImageStub = (ViewStub) page.findView(R.id.network_error_stub);
            if (errorImageStub != null) {
                errorImageStub.setLayoutResource(R.layout.error_image);
                page.errorImage = (ImageView) errorImageStub.inflate();
            }
        }
        page.errorImage.setImageResource(R.drawable.bg_wuwangluo);
        page.errorImage.setVisibility(View.VISIBLE);
        page.errorImage.setOnClickListener(new ListRetryClickListener(page));
    }

    public final void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public PlayListPage(Activity activity) {
        super(activity, R.layout.player_page2);
        footerView = inflater.inflate(R.layout.bottommore, null);
        dataListener = new BookDataObserver(this);
        BookDataManager.getInstance().addListener(dataListener);
        chapterList = BookDataManager.getInstance().getBookList();
    }

    public final void loadBook(String bookId) {
        ListView list = (ListView) rootView.findViewById(R.id.listview);
        // Prevents a second footer on repeated loads and restores one removed after a full load.
        if (list.getFooterViewsCount() == 0) {
            list.addFooterView(footerView);
        }
        if (adapter != null) {
            adapter.clear();
        }
        // A summary of this book in chapterList gives the chapter to start from. Without one the
        // adapter gets null.
        final BookSummary summary = BookDataManager.findByBookId(bookId, chapterList);
        adapter = new PlayerChapterAdapter(this, (Activity)activityRef.get(), bookId, summary == null ? null : summary.chapterId, list);
        adapter.load();
        list.setAdapter(adapter);
        list.setOnScrollListener(new LoadMoreScrollListener(this));
        list.setOnItemClickListener(new ChapterClickListener(this));
    }

    public final void updateBook(Book book, int duration) {
        if (adapter != null) {
            adapter.updateBook(book, duration);
        }
    }

    public final void updateChapter(Chapter chapter) {
        if (adapter != null) {
            adapter.updateChapter(chapter);
        }
    }

    public final Book getCurrentBook() {
        return adapter != null ? adapter.getBook() : null;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The adapter exists only once loadBook has run.
        if (adapter != null) {
            adapter.clear();
        }
        BookDataManager.getInstance().removeListener(dataListener);
    }

    /**
     * result.message is compared with ids. If it equals the current book id, result.data is
     * toasted unless the player service is running with that id as its current play URL, and a
     * success marks every chapter purchased. Separately, a success whose message is a key of the
     * purchased map marks that one entry.
     */
    public final void onBookAction(PayResult result) {
        if (getCurrentBook() != null && !TextUtils.isEmpty(getCurrentBook().getId())) {
            BookChapterAdapter ad = adapter;
            if (result != null && !TextUtils.isEmpty(result.message) && result.message.equals(getCurrentBook().getId())) {
                if (!PlayerService.isRunning(getActivity()) || !PlayerService.getCurrentPlayUrl().equals(getCurrentBook().getId())) {
                    ToastHelper.makeText(getActivity(), result.data, 0).show();
                }
                if (result.success) {
                    ad.setAllPurchased(Boolean.valueOf(true));
                    ad.notifyDataSetChanged();
                }
            }
            if (result != null && !TextUtils.isEmpty(result.message) && ad.getPurchasedMap() != null && ad.getPurchasedMap().containsKey(result.message) && result.success) {
                ad.setPurchased(result.message, Boolean.valueOf(true));
                ad.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same two steps for an order record, with no toast. An ordered record for the current book
     * marks all chapters purchased, and one whose bookId is a key of the purchased map marks that
     * entry.
     */
    public final void onFavoriteChanged(OrderRecord result) {
        if (getCurrentBook() != null && !TextUtils.isEmpty(getCurrentBook().getId())) {
            BookChapterAdapter ad = adapter;
            if (result != null && !TextUtils.isEmpty(result.bookId) && result.bookId.equals(getCurrentBook().getId()) && result.ordered) {
                ad.setAllPurchased(Boolean.valueOf(true));
                ad.notifyDataSetChanged();
            }
            if (result != null && !TextUtils.isEmpty(result.bookId) && ad.getPurchasedMap() != null && ad.getPurchasedMap().containsKey(result.bookId) && result.ordered) {
                ad.setPurchased(result.bookId, Boolean.valueOf(true));
                ad.notifyDataSetChanged();
            }
        }
    }

}
