/*
 * Fetches a book's chapters from the server one page at a time through BookPageRequest, keeping
 * each page as a Segment of the Book, and shows every chapter with its title and a label that says
 * free, ordered or its price. load asks for page 1 and loadMore for the page after the last one
 * held; only one request runs at a time, and after clear nothing is requested or taken in again.
 * The row of the playing chapter shows a highlighted title, following updateBook and
 * updateChapter. The order state comes from setAllPurchased and setPurchased, while each loaded
 * page adds its paid chapters as not ordered unless they already have an entry.
 */
package com.elmevia.tyyd.dz.j1bd1.adapters.downloaded;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.BookPageRequest;
import com.elmevia.tyyd.audiobook.network.ChapterItem;
import com.elmevia.tyyd.audiobook.network.ChapterPage;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.audiobook.network.RequestManager;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.dz.j1bd1.play.data.Book;
import com.elmevia.tyyd.dz.j1bd1.play.data.Chapter;
import com.elmevia.tyyd.dz.j1bd1.play.data.Segment;

import java.util.HashMap;

/**
 * A book's chapters page by page, with the playing chapter marked and each chapter's price or
 * order state. onStateChanged gets 0 after a page while more remain, 1 once all are loaded and 2
 * when a page failed.
 */
public abstract class BookChapterAdapter extends BaseAdapter {
	public static final int STATE_MORE = 0;
	public static final int STATE_ALL_LOADED = 1;
	public static final int STATE_FAILED = 2;
	private final Activity activity;
	private final Book book;
	/**
	 * Chapter id to Boolean ordered; a paid chapter starts as FALSE when its page arrives, and an
	 * entry that already exists is kept.
	 */
	private final HashMap purchased = new HashMap();
	private boolean allPurchased;
	private boolean loading;
	private boolean cleared;
	private String playingChapterId;
	/**
	 * Stays at MAX_VALUE until the first page brings the real total, so loadMore's count check
	 * cannot stop loading before any answer has come.
	 */
	private int total = Integer.MAX_VALUE;

	public BookChapterAdapter(Activity activity, String bookId, String chapterId) {
		this.activity = activity;
		book = new Book(bookId);
		book.setCurrentChapterId(chapterId);
		playingChapterId = chapterId;
	}

	public abstract void onStateChanged(int state);

	public final Book getBook() {
		return book;
	}

	/** Loads the first page. */
	public final void load() {
		requestPage(1);
	}

	/** Loads the next page, unless one is loading or all are there. */
	public final void loadMore() {
		Segment last = book.segments.isEmpty() ? null
				: (Segment) book.segments.get(book.segments.size() - 1);
		// With no segment yet the request is for page 1; with pages held it stops once the last
		// page came back empty or the count reached total, for example two pages of 20 with a
		// total of 40.
		if (last != null && (last.chapters.isEmpty() || getCount() >= total)) {
			return;
		}
		// Pages are numbered from 1 and one segment is added per page, so holding 2 segments asks
		// for page 3.
		requestPage(book.segments.size() + 1);
	}

	private void requestPage(final int page) {
		// A call made while a request runs is dropped, not queued; a book without an id never
		// loads.
		if (loading || cleared || TextUtils.isEmpty(book.getId())) {
			return;
		}
		loading = true;
		RequestManager.getInstance().execute(new BaseCallback(activity, new BookPageRequest(book.getId(), page)) {
			@Override
			protected void onSuccess(HttpRequest response) {
				// After clear, answers are ignored and loading is left as it is, so a request
				// still running at clear time keeps further pages from starting.
				if (cleared) {
					return;
				}
				loading = false;
				ChapterPage chapterPage = ((BookPageRequest) response).chapterPage;
				if (chapterPage == null) {
					onStateChanged(STATE_FAILED);
					return;
				}
				// total is refreshed from every page, so the last page's value is the one loadMore
				// compares with.
				total = chapterPage.total;
				book.setInfo(chapterPage.name, chapterPage.coverUrl, chapterPage.chargeMode,
						chapterPage.price, chapterPage.getPageCount());
				Segment segment = new Segment(page);
				for (Object o : chapterPage.chapters) {
					ChapterItem item = (ChapterItem) o;
					// The containsKey check keeps a state set by setPurchased, for example TRUE,
					// from being reset to FALSE by a later load.
					if (!item.free && !purchased.containsKey(item.id)) {
						purchased.put(item.id, Boolean.FALSE);
					}
					segment.addChapter(new Chapter(item.id, item.title, item.url, item.duration,
							book.getId(), item.fileSize, item.price, item.payType));
				}
				book.addSegment(segment);
				// An empty page also counts as all loaded, so a total larger than the real chapter
				// count cannot make loadMore ask again and again.
				onStateChanged(chapterPage.chapters.isEmpty() || getCount() >= total ? STATE_ALL_LOADED
						: STATE_MORE);
			}

			@Override
			protected void onFailure(HttpRequest response) {
				if (cleared) {
					return;
				}
				loading = false;
				// Clearing loading lets loadMore ask for the same page again, since a failed page
				// added no segment.
				onStateChanged(STATE_FAILED);
			}
		});
	}

	/** The page goes away: drops the chapters and stops taking answers. */
	public final void clear() {
		cleared = true;
		// The segments are emptied and the list redrawn, so the rows vanish at once.
		book.segments.clear();
		notifyDataSetChanged();
	}

	/** The player's book changed; when it is this book, its current chapter is marked. */
	public final void updateBook(Book playing, int state) {
		// The state argument is not used; only the book id and its current chapter matter.
		if (playing != null && TextUtils.equals(playing.getId(), book.getId())) {
			playingChapterId = playing.getCurrentChapterId();
			notifyDataSetChanged();
		}
	}

	public final void updateChapter(Chapter chapter) {
		if (chapter != null && TextUtils.equals(chapter.getBookId(), book.getId())) {
			playingChapterId = chapter.getId();
			notifyDataSetChanged();
		}
	}

	public final void setAllPurchased(Boolean all) {
		// The Boolean is unboxed, so all must not be null.
		allPurchased = all.booleanValue();
	}

	/** Chapter id -> ordered, for the chapters whose order state is known. */
	public final HashMap getPurchasedMap() {
		return purchased;
	}

	public final void setPurchased(String chapterId, Boolean ordered) {
		purchased.put(chapterId, ordered);
	}

	@Override
	public int getCount() {
		return book.getChapterCount();
	}

	@Override
	public Object getItem(int position) {
		return book.getChapter(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.list_item_book_detail_chapter, parent, false);
		}
		Chapter chapter = book.getChapter(position);
		TextView title = (TextView) view.findViewById(R.id.chapter_title);
		TextView highlight = (TextView) view.findViewById(R.id.chapter_title_highlight);
		TextView price = (TextView) view.findViewById(R.id.chapter_price);
		// A playing row shows the highlight view and hides the plain title; other rows do the
		// reverse.
		boolean playing = TextUtils.equals(chapter.getId(), playingChapterId);
		title.setText(chapter.getName());
		highlight.setText(chapter.getName());
		title.setVisibility(playing ? View.GONE : View.VISIBLE);
		highlight.setVisibility(playing ? View.VISIBLE : View.GONE);
		// A free chapter is labelled free first; otherwise allPurchased outranks the map, and a
		// missing or FALSE entry shows the price.
		if (chapter.isFree()) {
			price.setText(R.string.price_free);
		} else if (allPurchased || Boolean.TRUE.equals(purchased.get(chapter.getId()))) {
			price.setText(R.string.ordered);
		} else {
			price.setText(AppUtils.formatPrice(chapter.getPrice()));
		}
		return view;
	}
}
