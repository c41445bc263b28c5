/*
 * Drives a book detail page: it loads a book by id, fills the header with cover, name, status,
 * price and share state, and shows up to three chapter rows plus a more button above a list of
 * related books. loadBook resets the per-book state and sends the network requests, handing this
 * view to each response handler it creates. priceState, freeShareCount and shareProgress are read
 * and changed together by updatePriceLabel and updateShareButton, so the price and share labels
 * stay in step. A playback listener added in the constructor keeps the playing chapter highlighted
 * until onDestroy removes it.
 */
package com.elmevia.tyyd.dz.j1bd1.bookdetail;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.j1bd1.adapters.downloaded.RelatedBooksAdapter;
import com.elmevia.tyyd.audiobook.network.Book;
import com.elmevia.tyyd.audiobook.network.BookPageRequest;
import com.elmevia.tyyd.audiobook.network.ChapterItem;
import com.elmevia.tyyd.audiobook.network.ShareSurplusRequest;
import com.elmevia.tyyd.audiobook.network.RequestManager;
import com.elmevia.tyyd.audiobook.network.ThirdShareListRequest;
import com.elmevia.tyyd.audiobook.network.RelatedBooksRequest;
import com.elmevia.tyyd.dz.j1bd1.http.request.OrderRecord;
import com.elmevia.tyyd.dz.j1bd1.http.request.PayResult;
import com.elmevia.tyyd.play.PlayInfo;
import com.elmevia.tyyd.play.PlaybackListener;
import com.elmevia.tyyd.play.PlaybackManager;
import com.elmevia.tyyd.dz.j1bd1.play.data.BookDataManager;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.audiobook.settings.CollectManager;
import com.elmevia.tyyd.dz.j1bd1.widgets.FadeEdgeListView;
import com.elmevia.tyyd.dz.j1bd1.widgets.LeftRightSliderView;

import java.util.List;

public final class BookDetailView extends BasePage {

    /**
     * Cover image options built in the constructor: a stub drawable while loading, disk and memory
     * caching, and a reset of the view before each load.
     */
    DisplayImageOptions coverOptions;

    String bookId;

    /**
     * Book set by bindBook and null until then; while null, the price label shows the free text
     * and the share button shows plain share text.
     */
    Book book;

    /**
     * Last mode passed to updatePanelMode: 1 shows the brief, and any other value shows the
     * chapter list.
     */
    private int panelMode;

    private String bookSource;

    // 0: price, 1: ordered, 2: free after sharing, 3: monthly ordered; only ever raised
    private int priceState;

    private PlaybackListener playbackListener;

    int selectedIndex;

    RelatedBooksAdapter relatedBooksAdapter;

    View loadingView;

    private FadeEdgeListView listView;

    /**
     * Reset to 0 by loadBook before the requests go out; while above 0 on a paid book with no
     * share in progress, the share button offers a free listen.
     */
    int freeShareCount;

    /**
     * Set through updateShareProgress; above 0 it turns the share button back to plain text and,
     * with free shares left, lets the price label move to state 2.
     */
    int shareProgress;

    /**
     * Set first in onDestroy, before the adapter is released and the playback listener removed.
     */
    boolean destroyed;

    /**
     * Inflated from the network error stub on the first showNetworkError and reused on later
     * calls.
     */
    ImageView errorImage;

    // highlights the chapter row that is currently playing
    void highlightPlayingChapter() {
        PlayInfo playInfo = PlaybackManager.getInstance().getCurrentPlayInfo();
        if (playInfo != null) {
            String playingBookId = playInfo.bookId;
            String playingChapterId = playInfo.chapterId;
            if (!TextUtils.isEmpty(playingBookId) && !TextUtils.isEmpty(playingChapterId)) {
                ViewGroup chapterList = (ViewGroup) findView(R.id.chapter_list);
                // The more button is always the last child, so only rows below it are checked, and
                // at most three of them.
                int moreIndex = chapterList.getChildCount() - 1;
                for (int i = 0; i < 3 && i < moreIndex; i++) {
                    View view = chapterList.getChildAt(i);
                    if (view != null) {
                        TextView titleView = (TextView) view.findViewById(R.id.chapter_title);
                        TextView highlightView = (TextView) view.findViewById(R.id.chapter_title_highlight);
                        if (titleView != null && highlightView != null) {
                            // Every row is reset to its plain title first; only the row whose tag
                            // matches both the playing book id and chapter id gets the highlight,
                            // and untagged rows stay plain.
                            highlightView.setVisibility(View.INVISIBLE);
                            titleView.setVisibility(View.VISIBLE);
                            Object tag = view.getTag();
                            if (tag instanceof BookTag) {
                                BookTag chapterTag = (BookTag) tag;
                                if (playingBookId.equals(chapterTag.bookId) && playingChapterId.equals(chapterTag.chapterId)) {
                                    highlightView.setVisibility(View.VISIBLE);
                                    titleView.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Switches the header tab with animation; mode 1 shows the brief.
     */
    void switchTab(int mode) {
        updatePanelMode(mode, true);
    }

    /**
     * Every child is hidden and untagged first, so a shorter or empty list leaves no stale rows.
     * Each filled row then gets its title and a tag with the book and chapter ids that
     * highlightPlayingChapter matches against. Example: with five chapters the first three rows
     * are filled and, since 5 is more than 3, the more button shows; with a null or empty list
     * everything stays hidden, the more button included.
     */
    void updateChapters(String currentBookId, List list) {
        ViewGroup group = (ViewGroup) findView(R.id.chapter_list);
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            child.setVisibility(View.GONE);
            child.setTag(null);
        }
        if (list != null && list.size() != 0) {
            ViewGroup chapterList = (ViewGroup) findView(R.id.chapter_list);
            // the last child is the "more chapters" button
            int moreIndex = chapterList.getChildCount() - 1;
            int size = list.size();
            for (int i = 0; i < 3 && i < moreIndex && i < size; i++) {
                ChapterItem chapter = (ChapterItem) list.get(i);
                View child = chapterList.getChildAt(i);
                if (chapter != null && child != null) {
                    TextView titleView = (TextView) child.findViewById(R.id.chapter_title);
                    TextView highlightView = (TextView) child.findViewById(R.id.chapter_title_highlight);
                    TextView priceView = (TextView) child.findViewById(R.id.chapter_price);
                    titleView.setText(chapter.title);
                    highlightView.setText(chapter.title);
                    highlightView.setVisibility(View.INVISIBLE);
                    // The price text is always the free label; only its visibility varies with
                    // chapter.free.
                    priceView.setText(getString(R.string.price_free));
                    if (!chapter.free) {
                        priceView.setVisibility(View.GONE);
                    } else {
                        priceView.setVisibility(View.VISIBLE);
                    }
                    child.setVisibility(View.VISIBLE);
                    BookTag tag = new BookTag(this);
                    tag.bookId = currentBookId;
                    tag.chapterId = chapter.id;
                    child.setTag(tag);
                }
            }
            // Showing the more button needs more chapters than rows; moreIndex is 3 with the
            // layout the constructor builds.
            if (size > moreIndex) {
                View moreView = chapterList.getChildAt(moreIndex);
                if (moreView != null) {
                    moreView.setVisibility(View.VISIBLE);
                }
            } else {
                View moreView = chapterList.getChildAt(moreIndex);
                if (moreView != null) {
                    moreView.setVisibility(View.GONE);
                }
            }
        }
    }

    // shows the like state the pending like action switches to
    void showToggledLikeState() {
        updateLikeState(true);
    }

    /**
     * Redraws the share button text without letting the price label move to state 2.
     */
    void refreshCounts() {
        updateShareButton(false);
    }

    /**
     * Builds the page once. The header goes onto the list before setAdapter, which older ListView
     * versions require. The chapter area is rebuilt as exactly three hidden rows followed by the
     * more button, and updateChapters and highlightPlayingChapter depend on that layout. The
     * playback listener added here stays registered until onDestroy.
     */
    public BookDetailView(Activity activity) {
        super(activity, R.layout.activity_book_detail);
        coverOptions = (new Builder()).showStubImage(R.drawable.detail_cover).cacheOnDisc().cacheInMemory().resetViewBeforeLoading().build();
        playbackListener = new ChapterHighlightListener(this);
        relatedBooksAdapter = new RelatedBooksAdapter(getActivity());
        relatedBooksAdapter.init();
        loadingView = findView(R.id.waitting);
        listView = (FadeEdgeListView) findView(R.id.listview);
        listView.setupFadeEdge();
        listView.setFastScrollEnabled(false);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_book_detail_header, null);
        listView.addHeaderView(view, null, false);
        listView.setAdapter(relatedBooksAdapter);
        listView.setOnItemClickListener(new PlayItemClickListener(this));
        relatedBooksAdapter.setSeriesClickListener(new SeriesClickListener(this));
        PlaybackManager.getInstance().addListener(playbackListener);
        findView(R.id.trial).setOnClickListener(new OpenPlayerClickListener(this));
        findView(R.id.like).setOnClickListener(new ShelfClickListener(this));
        findView(R.id.download).setOnClickListener(new DownloadClickListener(this));
        findView(R.id.share_then_free).setOnClickListener(new ShareClickListener(this));
        ViewGroup viewgroup = (ViewGroup) findView(R.id.chapter_list);
        // Children from the layout are dropped, so the child count is exactly what the code below
        // adds.
        viewgroup.removeAllViews();
        LayoutInflater layoutinflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < 3; i++) {
            View chapterView = layoutinflater.inflate(R.layout.list_item_book_detail_chapter, null);
            chapterView.setOnClickListener(new PlayBookClickListener(this));
            viewgroup.addView(chapterView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getActivity().getResources().getDimensionPixelSize(R.dimen.list_item_chapter_height)));
            chapterView.setVisibility(View.GONE);
        }

        view = layoutinflater.inflate(R.layout.list_item_book_detail_more_chapter, null);
        viewgroup.addView(view);
        view.setVisibility(View.GONE);
        TextView textview = (TextView) view.findViewById(R.id.button);
        textview.setText(R.string.more_chapter);
        textview.setOnClickListener(new MoreAudioClickListener(this));
        // Starts on the chapter tab without animation.
        updatePanelMode(0, false);
    }

    public final void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /**
     * Resets the per-book state before sending requests. The trial button reads resume when the
     * book is already in the local book list. priceState and both share counters return to 0, and
     * the list scrolls to the top. The two book requests always go out; the share surplus request
     * goes out only when logged in, and the share list request only for a non-empty id.
     */
    public final void loadBook(String id) {
        bookId = id;
        TextView textview = (TextView) findView(R.id.trial_text);
        if (BookDataManager.findByBookId(bookId, BookDataManager.getInstance().getBookList()) != null) {
            textview.setText(R.string.resume_listen);
        } else {
            textview.setText(R.string.trial);
        }
        priceState = 0;
        listView.setSelectionFromTop(0, 0);
        if (relatedBooksAdapter != null) {
            relatedBooksAdapter.setBookId(bookId);
        }
        RequestManager.getInstance().execute(new DetailResponseHandler(this, getActivity(), new RelatedBooksRequest(bookId)));
        RequestManager.getInstance().execute(new ChapterListResponseHandler(this, getActivity(), new BookPageRequest(bookId)));
        freeShareCount = 0;
        shareProgress = 0;
        // Shows the plain share text until new counts are set.
        updateShareButton(false);
        if (AppUtils.isLoggedIn()) {
            RequestManager.getInstance().execute(new PlayCountResponseHandler(this, getActivity(), new ShareSurplusRequest()));
        }
        if (!TextUtils.isEmpty(bookId)) {
            RequestManager.getInstance().execute(new CountResponseHandler(this, getActivity(), new ThirdShareListRequest(bookId)));
        }
        updateLikeState(false);
    }

    /**
     * This is the only caller that passes true, which is the one path by which updateShareButton
     * can raise the price label to state 2.
     */
    public final void updateShareProgress(int progress) {
        shareProgress = progress;
        updateShareButton(true);
    }

    public final void refreshLikeState() {
        updateLikeState(false);
    }

    /**
     * When toggled is true, shows the opposite of the current collected state, so the label can
     * change before the collect action finishes; otherwise it mirrors that state. When logged out,
     * the icon and text are left unchanged.
     */
    private void updateLikeState(boolean toggled) {
        if (AppUtils.isLoggedIn()) {
            View view = findView(R.id.like_icon);
            TextView textview = (TextView) findView(R.id.like_text);
            if (toggled) {
                if (!CollectManager.isCollected(bookId)) {
                    view.setSelected(true);
                    textview.setText(R.string.liked);
                    return;
                }
            } else if (CollectManager.isCollected(bookId)) {
                view.setSelected(true);
                textview.setText(R.string.liked);
                return;
            }
            view.setSelected(false);
            textview.setText(R.string.like);
        }
    }

    /**
     * Fills the header from the book and wires the two tab buttons. A null book still hides the
     * loading view and redraws the share button. updatePriceLabel(0) keeps any price state already
     * raised by an order or share event.
     */
    public final void bindBook(Book book, String source) {
        this.book = book;
        bookSource = source;
        if (book != null) {
            ImageView imageview = (ImageView) findView(R.id.cover);
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(book.coverUrl, imageview, coverOptions);

            ((TextView) findView(R.id.book_name)).setText(book.name);
            ((TextView) findView(R.id.status)).setText(book.status);
            ((TextView) findView(R.id.count)).setText(String.format(getString(R.string.book_updated_to_format), new Object[] {
                    Integer.valueOf(book.updatedCount)
            }));
            updatePriceLabel(0);
            findView(R.id.author_announcer_lay).setVisibility(View.GONE);
            ((TextView) findView(R.id.brief)).setText(book.brief);
            findView(R.id.chapters).setOnClickListener(new FirstTabClickListener(this));

            findView(R.id.details).setOnClickListener(new SecondTabClickListener(this));
        }
        loadingView.setVisibility(View.GONE);
        updateShareButton(false);
    }

    @Override
    public final void onDestroy() {
        destroyed = true;
        if (relatedBooksAdapter != null) {
            relatedBooksAdapter.release();
        }
        PlaybackManager.getInstance().removeListener(playbackListener);
        super.onDestroy();
    }

    /**
     * Only the first call inflates the stub; later calls reuse errorImage and set the retry
     * listener again.
     */
    public final void showNetworkError() {
        if (errorImage == null) {
            ViewStub viewstub = (ViewStub) findView(R.id.network_error_stub);
            if (viewstub != null) {
                viewstub.setLayoutResource(R.layout.error_image);
                errorImage = (ImageView) viewstub.inflate();
            }
        }
        errorImage.setImageResource(R.drawable.bg_wuwangluo);
        errorImage.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        errorImage.setOnClickListener(new RetryClickListener(this));
    }

    /**
     * Mode 1 shows the brief, focuses the details tab and slides to 0; any other value shows the
     * chapter list, focuses the chapters tab and slides to 1.
     */
    private void updatePanelMode(int mode, boolean animate) {
        panelMode = mode;
        View briefView = findView(R.id.brief_container);
        View chapterListView = findView(R.id.chapter_list);
        View focusedDetails = findView(R.id.focused_details);
        View unfocusedDetails = findView(R.id.unfocused_details);
        View focusedChapters = findView(R.id.focused_chapters);
        View unfocusedChapters = findView(R.id.unfocused_chapters);
        LeftRightSliderView slider = (LeftRightSliderView) findView(R.id.slider);
        if (panelMode == 1) {
            briefView.setVisibility(View.VISIBLE);
            chapterListView.setVisibility(View.GONE);
            focusedDetails.setVisibility(View.VISIBLE);
            unfocusedDetails.setVisibility(View.GONE);
            focusedChapters.setVisibility(View.GONE);
            unfocusedChapters.setVisibility(View.VISIBLE);
            slider.slideTo(0, animate);
        } else {
            briefView.setVisibility(View.GONE);
            chapterListView.setVisibility(View.VISIBLE);
            focusedDetails.setVisibility(View.GONE);
            unfocusedDetails.setVisibility(View.VISIBLE);
            focusedChapters.setVisibility(View.VISIBLE);
            unfocusedChapters.setVisibility(View.GONE);
            slider.slideTo(1, animate);
        }
    }

    public final int getFreeShareCount() {
        return freeShareCount;
    }

    public final int getShareProgress() {
        return shareProgress;
    }

    /**
     * The free-listen text with the remaining count needs a paid book, free shares left, no share
     * in progress and priceState 0; anything else shows plain share text. Example: a paid book
     * with freeShareCount 2, shareProgress 0 and priceState 0 formats 2 into share_for_free.
     */
    private void updateShareButton(boolean flag) {
        TextView textview = (TextView) findView(R.id.share_then_free);
        if (book != null && !book.free && shareProgress <= 0 && freeShareCount > 0 && priceState <= 0) {
            textview.setText(String.format(getString(R.string.share_for_free), new Object[]
                    {
                        Integer.valueOf(freeShareCount)
                    }));
        } else {
            textview.setText(R.string.share);
        }
        // Only a call with flag true, made after a share has started on a paid book in state 0,
        // raises the price label to state 2.
        if (freeShareCount > 0 && book != null && shareProgress > 0 && flag && !book.free && priceState == 0) {
            updatePriceLabel(2);
        }
    }

    /**
     * Type 5 matches this book's id, and type 8 matches the book's monthly package id against
     * orderrecord.bookId. A record with ordered false passes 0, which cannot lower a raised
     * priceState, so an ordered label stays ordered.
     */
    public final void onOrderEvent(OrderRecord orderrecord) {
        if (orderrecord.type == 5 && bookId != null && !TextUtils.isEmpty(orderrecord.bookId) && bookId.equals(orderrecord.bookId)) {
            if (orderrecord.ordered) {
                updatePriceLabel(1);
            } else {
                updatePriceLabel(0);
            }
        } else if (orderrecord.type == 8 && book != null && !TextUtils.isEmpty(book.monthlyPackageId) && book.monthlyPackageId.equals(orderrecord.bookId)) {
            if (orderrecord.ordered) {
                updatePriceLabel(3);
            } else {
                updatePriceLabel(0);
            }
        }
    }

    /**
     * Uses the same matching as onOrderEvent, but the id comes from payResult.message; a subCode 8
     * result that failed changes nothing.
     */
    public final void onSubscribeEvent(PayResult payResult) {
        if (payResult.subCode == 5 && bookId != null && !TextUtils.isEmpty(payResult.message) && bookId.equals(payResult.message)) {
            if (payResult.success) {
                updatePriceLabel(1);
            } else {
                updatePriceLabel(0);
            }
        } else if (payResult.subCode == 8 && book != null && !TextUtils.isEmpty(book.monthlyPackageId) && book.monthlyPackageId.equals(payResult.message) && payResult.success) {
            updatePriceLabel(3);
        }
    }

    /**
     * priceState only rises until loadBook resets it, so an i below the current state just redraws
     * the current state. A free book without a promotion always shows the free text, whatever the
     * state. In state 0, chargeType 2 shows the chapter price with a per-chapter suffix; other
     * types show the book price and, when promoted, the real price as well.
     */
    private void updatePriceLabel(int i) {
        if (i > priceState) {
            priceState = i;
        }
        TextView textview = (TextView) findView(R.id.price);
        String s = getString(R.string.price_free);
        View view = findView(R.id.real_price_layout);
        // Hidden first, so only state 0 with a promotion shows it again.
        view.setVisibility(View.GONE);
        if (book != null && (!book.free || book.promotion != 0)) {
            String s1;
            String s2;
            String s3;
            switch (priceState) {
                case 0:
                    s1 = getString(R.string.price_format_f1);
                    s2 = getString(R.string.price_format_f2);
                    s3 = getString(R.string.price_format_int);
                    if (book.chargeType == 2) {
                        textview.setText((new StringBuilder()).append(AppUtils.formatPrice(book.chapterPrice, s1, s2, s3, s, null)).append(getString(R.string.per_chapter)).toString());
                    } else {
                        textview.setText(AppUtils.formatPrice(book.price, s1, s2, s3, s, null));
                        if (book != null && book.promotion != 0) {
                            view.setVisibility(View.VISIBLE);
                            ((TextView) view.findViewById(R.id.real_price)).setText(AppUtils.formatPrice(book.realPrice, s1, s2, s3, s, null));
                        }
                    }
                    break;

                // States 1 and 3 redraw the share button, which falls back to plain share text
                // because priceState is now above 0; that call passes false, so it cannot come
                // back here.
                case 1:
                    textview.setText(R.string.ordered);
                    updateShareButton(false);
                    break;

                case 2:
                    textview.setText(R.string.share_free_ok);
                    break;

                case 3:
                    textview.setText(R.string.monthly_ordered);
                    updateShareButton(false);
                    break;

                default:
                    break;
            }
        } else {
            textview.setText(s);
        }
    }
}
