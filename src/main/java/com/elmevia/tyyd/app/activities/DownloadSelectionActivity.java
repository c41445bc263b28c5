/*
 * Lets the user tick chapters of a book passed in the intent and download them. Chapter pages are
 * fetched one at a time by loadPage, guarded by the loading flag and by BookData's page count,
 * with each answer going to SegmentLoadCallback. A GetAllChapterOrderInfo request for the whole
 * book goes to DownloadSelectionCallback at the same time. DownloadAdapter holds the selection,
 * updates the selected-count view and listens to DownloadManager from onCreate to onDestroy. The
 * confirm button's listener reaches this activity through DownloadSelectionHolder.
 */
package com.elmevia.tyyd.app.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.BookPageRequest;
import com.elmevia.tyyd.audiobook.network.ChapterPage;
import com.elmevia.tyyd.audiobook.network.GetAllChapterOrderInfo;
import com.elmevia.tyyd.audiobook.network.RequestManager;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.audiobook.settings.NetworkType;
import com.elmevia.tyyd.dz.j1bd1.adapters.downloaded.DownloadAdapter;
import com.elmevia.tyyd.dz.j1bd1.download.DownloadManager;
import com.elmevia.tyyd.dz.j1bd1.http.response.ItemInfo;
import com.elmevia.tyyd.dz.j1bd1.play.data.Book;
import com.elmevia.tyyd.dz.j1bd1.play.data.Chapter;
import com.elmevia.tyyd.dz.j1bd1.play.data.Segment;

import java.util.ArrayList;

/**
 * Picks chapters of a book to download: the chapters load page by page as the list scrolls, the
 * ordered ones come from the server, and confirm hands the choice to DownloadManager.
 */
public final class DownloadSelectionActivity extends BaseActivity {
	/** The chapters loaded so far; page counts as SegmentLoadCallback uses them. */
	public static final class BookData {
		final Book book;
		/**
		 * Set once the first page's book info arrives and never cleared.
		 */
		private boolean hasInfo;
		/**
		 * Until a page reports the page count, the total is unbounded, so loadPage never stops
		 * early; setBookInfo replaces it with that count.
		 */
		int lastPage = Integer.MAX_VALUE;
		public final ArrayList chapters = new ArrayList();

		BookData(Book book) {
			this.book = book;
		}

		boolean hasBookInfo() {
			return hasInfo;
		}

		void setBookInfo(ChapterPage page) {
			hasInfo = true;
			book.setInfo(page.name, page.coverUrl, page.chargeMode, page.price, page.getPageCount());
			// lastPage holds a page count, yet getTotalCount compares it with getLoadedCount, the
			// number of segments; loadPage treats each loaded segment as one page, which keeps the
			// two comparable.
			lastPage = page.getPageCount();
		}

		void addSegment(Segment segment) {
			book.addSegment(segment);
		}

		int getLoadedCount() {
			return book.segments.size();
		}

		int getTotalCount() {
			return lastPage;
		}

		/**
		 * Rebuilds chapters from the book in chapter order after dropping what it held, so
		 * repeated calls don't duplicate rows.
		 */
		void refresh() {
			chapters.clear();
			for (int i = 0; i < book.getChapterCount(); i++) {
				chapters.add(book.getChapter(i));
			}
		}
	}

	/** Warns before a download over the mobile network. */
	final class DownloadChecker {
		boolean shouldWarn() {
			// Only a mobile connection warns; any other network type does not.
			return AppUtils.getNetworkType(DownloadSelectionActivity.this) == NetworkType.MOBILE;
		}
	}

	BookData bookData;
	DownloadAdapter adapter;
	ArrayList orderedChapters;
	final DownloadChecker downloadChecker = new DownloadChecker();
	View confirmButton;
	View footerView;
	/**
	 * True while a chapter page request is out; loadPage sets it and returns early while it holds.
	 */
	boolean loading;

	public static void start(Context context, Book book) {
		Intent intent = new Intent(context, DownloadSelectionActivity.class);
		// NEW_TASK lets start be called with a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("book", book);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_selection);
		setTitle(R.string.download_select_title);
		Book book = (Book) getIntent().getParcelableExtra("book");
		// Without a book or its id nothing can be loaded, so the screen closes before any view is
		// wired.
		if (book == null || TextUtils.isEmpty(book.getId())) {
			DownloadManager.handleMissingBook();
			finish();
			return;
		}
		bookData = new BookData(book);
		adapter = new DownloadAdapter(book, (TextView) findViewById(R.id.selected_count));
		// Paired with removeListener in onDestroy; keep both together if either moves.
		DownloadManager.getInstance().addListener(adapter);
		confirmButton = findViewById(R.id.button_sure);
		confirmButton.setOnClickListener(new DownloadClickListener(new DownloadSelectionHolder(this)));
		confirmButton.setClickable(false); // after the listener, which makes it clickable
		ListView list = (ListView) findViewById(R.id.listview);
		footerView = LayoutInflater.from(this).inflate(R.layout.bottommore, null);
		// The footer is added before setAdapter, which older Android versions require.
		list.addFooterView(footerView);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				// getItemAtPosition also covers the footer, which is not a Chapter and so is
				// ignored.
				Object item = parent.getItemAtPosition(position);
				if (item instanceof Chapter) {
					adapter.toggle((Chapter) item);
				}
			}
		});
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// When the scroll state changes with the last row, the footer included, on screen,
				// the next page is asked for; loadPage drops the call if a page is loading or all
				// are loaded.
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					loadPage();
				}
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
			}
		});
		// The first page is requested right away, alongside the order-info request below.
		loadPage();
		RequestManager.getInstance().execute(new DownloadSelectionCallback(this, this,
				new GetAllChapterOrderInfo(book.getId())));
	}

	private void loadPage() {
		// Example: with 3 segments loaded and a page count of 5, page 4 is requested; at 5 of 5
		// nothing is.
		if (loading || bookData.getLoadedCount() >= bookData.getTotalCount()) {
			return;
		}
		loading = true;
		int page = bookData.getLoadedCount() + 1;
		RequestManager.getInstance().execute(new SegmentLoadCallback(this, this,
				new BookPageRequest(bookData.book.getId(), page), page));
	}

	@Override
	protected void onDestroy() {
		DownloadManager.getInstance().removeListener(adapter);
		super.onDestroy();
	}

	@Override
	protected ItemInfo getPageStat() {
		ItemInfo info = new ItemInfo();
		info.id = "dl_sel";
		return info;
	}
}
