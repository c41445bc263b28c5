/*
 * Shows downloaded books in a list grouped under date headers. loadDownloadedBooks merges the
 * manager's tasks into one BookItem per book. rebuildItems sorts these into today, yesterday, last
 * 7 days, last 30 days and older, with a header before each non-empty group. getView draws header
 * rows and book rows from the shared items list. Download events rebuild or redraw the list, and
 * so do playback updates once registerPlayListener has been called.
 */
package com.elmevia.tyyd.dz.j1bd1.adapters.downloaded;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.audiobook.settings.ItemViewHolder;
import com.elmevia.tyyd.dz.j1bd1.download.DownloadListener;
import com.elmevia.tyyd.dz.j1bd1.download.DownloadManager;
import com.elmevia.tyyd.dz.j1bd1.download.DownloadTask;
import com.elmevia.tyyd.play.PlaybackListener;
import com.elmevia.tyyd.play.PlaybackManager;
import com.elmevia.tyyd.dz.j1bd1.play.data.Book;
import com.elmevia.tyyd.dz.j1bd1.play.data.Chapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public abstract class DownloadedBookAdapter extends BaseAdapter {
	/**
	 * Held weakly so the adapter does not keep the context alive; rebuildItems does nothing once
	 * the context is gone.
	 */
	private WeakReference contextRef;
	private LayoutInflater inflater;
	/**
	 * Read once in the constructor; the first format takes the total and completed counts, the
	 * second only the total.
	 */
	private String descriptionFormat, allDoneDescription;
	private Comparator bookComparator;
	private DownloadListener downloadListener;
	private PlaybackListener playListener = new PlaybackRefresher(this);
	private Calendar calendar = Calendar.getInstance();
	/**
	 * Mixes CategoryHeader and BookItem entries in display order, and positions index straight
	 * into it.
	 */
	List items = new ArrayList();


	/**
	 * Called last in the constructor, before any subclass field initializers run, so it can rely
	 * only on state set here.
	 */
	protected abstract void onAdapterCreated(DownloadedBookAdapter downloadedbookadapter);

	/**
	 * Gets the row count, headers included, after every rebuild.
	 */
	public abstract void onCountChanged(int i);

	public abstract void onDownloadsChanged();

	public DownloadedBookAdapter(Context context) {
		contextRef = new WeakReference(context);
		inflater = LayoutInflater.from(context);
		Resources resources = context.getResources();
		descriptionFormat = resources
				.getString(R.string.downloaded_book_description_format);
		allDoneDescription = resources
				.getString(R.string.downloaded_book_description_all_done);
		bookComparator = new DateComparator(this);
		downloadListener = new DownloadStatusListener(this);
		// Registered here but removed only by unregisterDownloadListener, which the owner must
		// call when done.
		DownloadManager.getInstance().addListener(downloadListener);
		rebuildItems();
		onAdapterCreated(this);
	}

	/**
	 * The constructor does not add the play listener; callers pair this call with
	 * unregisterPlayListener.
	 */
	public final void registerPlayListener() {
		PlaybackManager.getInstance().addListener(playListener);
	}

	public final void unregisterPlayListener() {
		PlaybackManager.getInstance().removeListener(playListener);
	}

	public final void unregisterDownloadListener() {
		DownloadManager.getInstance().removeListener(downloadListener);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		// Out-of-range positions give null rather than throwing.
		return i >= 0 && i <= items.size() - 1 ? items.get(i) : null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		// Type 0 is a header row and type 1 a book row; a recycled view comes from the same type.
		int viewType = getItemViewType(position);
		Object obj = getItem(position);
		if (viewType == 0) {
			if (view == null)
				view = inflater.inflate(R.layout.category_text, null);
			((TextView) view).setText(((CategoryHeader) obj).title);
		} else if (1 == viewType) {
			ItemViewHolder holder = null;
			// A fresh book row gets its delete icon, its label and a hidden third line once, and
			// recycled rows keep these.
			if (view == null) {
				View itemView = inflater.inflate(R.layout.expandable_list_item_4,
						null);
				ImageView more = ((ImageView) itemView
						.findViewById(R.id.more_favorite));
				more.setImageResource(R.drawable.more_delete);
				((TextView) itemView.findViewById(R.id.more_favorite_text)).setText(R.string.delete);
				holder = new ItemViewHolder(itemView);
				holder.text3.setVisibility(View.GONE);
				itemView.setTag(holder);
				view = itemView;
			} else {
				holder = (ItemViewHolder) view.getTag();
			}
			if (holder != null && obj instanceof BookItem) {
				BookItem bookItem = (BookItem) obj;
				// A book without an id blanks the row, so a recycled view shows no stale text or
				// cover.
				if (bookItem.book != null && !TextUtils.isEmpty(bookItem.book.id)) {
					holder.text1.setText(bookItem.book.getName());
					// Example: 10 chapters with 4 done fill the format with 10 and 4; at 10 of 10,
					// the all-done text gets just 10.
					if (bookItem.totalCount > bookItem.completedCount) {
						holder.text2.setText(String.format(descriptionFormat,
								new Object[] { Integer.valueOf(bookItem.totalCount),
										Integer.valueOf(bookItem.completedCount) }));
					} else {
						holder.text2.setText(String.format(allDoneDescription,
								new Object[] { Integer.valueOf(bookItem.totalCount) }));
					}
					com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(bookItem.book.coverUrl, holder.cover);
					// Binds the play control to this book id on every draw, which is why playback
					// updates redraw the list.
					AppUtils.bindPlayButton(bookItem.book.id, holder.itemPlay);
				} else {
					holder.text1.setText(null);
					holder.text2.setText(null);
					holder.cover.setImageDrawable(null);
				}
			}
		}
		return view;
	}

	// Groups the books by their latest download time: today, yesterday, last 7 days, last 30 days, older.
	final void rebuildItems() {
		// A collected context stops the rebuild and leaves items as they were.
		Context context = (Context) contextRef.get();
		if (context != null) {
			List today = new ArrayList();
			List yesterday = new ArrayList();
			List lastSeven = new ArrayList();
			List last30 = new ArrayList();
			List other = new ArrayList();
			Iterator iterator = loadDownloadedBooks().iterator();
			while (iterator.hasNext()) {
				BookItem bookItem = (BookItem) iterator.next();
				long when = bookItem.latestTime;
				byte category;
				// The cutoffs are recomputed for each book from the current time, starting at
				// today's local midnight.
				calendar.setTimeInMillis(System.currentTimeMillis());
				calendar.set(Calendar.HOUR_OF_DAY, 0);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.SECOND, 0);
				long today_millis = calendar.getTimeInMillis();
				// Each step back subtracts fixed milliseconds: one day to yesterday's midnight,
				// six more to the 7-day cutoff, and twenty-three more to the 30-day cutoff.
				calendar.setTimeInMillis(calendar.getTimeInMillis() - 86400000L);
				long yesterday_millis = calendar.getTimeInMillis();
				calendar.setTimeInMillis(calendar.getTimeInMillis() - 518400000L);
				long last7d_millis = calendar.getTimeInMillis();
				calendar.setTimeInMillis(calendar.getTimeInMillis() - 1987200000L);
				long last30d_millis = calendar.getTimeInMillis();

				// The tests are strict, so a time exactly on a cutoff goes to the older group;
				// noon two days ago fails the first two tests and lands in group 2.
				if (when > today_millis)
					category = 0;
				else if (when > yesterday_millis)
					category = 1;
				else if (when > last7d_millis)
					category = 2;
				else if (when > last30d_millis)
					category = 3;
				else
					category = 4;

				switch (category) {
				case 0:
					today.add(bookItem);
					break;
				case 1:
					yesterday.add(bookItem);
					break;
				case 2:
					lastSeven.add(bookItem);
					break;
				case 3:
					last30.add(bookItem);
					break;
				default:
					other.add(bookItem);
					break;
				}
			}
			// Cleared only after all groups are built, and each group keeps the newest-first order
			// of the sorted list.
			items.clear();
			if (today.size() > 0) {
				items.add(new CategoryHeader(this, context.getString(R.string.today)));
				items.addAll(today);
			}
			if (yesterday.size() > 0) {
				items.add(new CategoryHeader(this, context.getString(R.string.yesterday)));
				items.addAll(yesterday);
			}
			if (lastSeven.size() > 0) {
				items.add(new CategoryHeader(this, context.getString(R.string.last_seven)));
				items.addAll(lastSeven);
			}
			if (last30.size() > 0) {
				items.add(new CategoryHeader(this, context.getString(R.string.last_30_day)));
				items.addAll(last30);
			}
			if (other.size() > 0) {
				items.add(new CategoryHeader(this, context.getString(R.string.other_days)));
				items.addAll(other);
			}
			onCountChanged(items.size());
			notifyDataSetChanged();
		}
	}

	// Merges the download tasks into one entry per book, newest first.
	private List loadDownloadedBooks() {
		List downloads = DownloadManager.getInstance().getTasks();
		List books = new ArrayList();
		Iterator iterator = downloads.iterator();
		do {
			if (!iterator.hasNext())
				break;
			DownloadTask downloadTask = (DownloadTask) iterator.next();
			Book book = DownloadManager.getBook(downloadTask);
			// Tasks whose book or chapter cannot be resolved are skipped entirely.
			if (book != null) {
				Chapter chapter = DownloadManager.getChapter(downloadTask);
				if (chapter != null) {
					boolean found = false;
					// Searches linearly over the books built so far, matching on book id.
					Iterator iterator1 = books.iterator();
					do {
						if (!iterator1.hasNext())
							break;
						BookItem bookItem = (BookItem) iterator1.next();
						if (bookItem.book.getId().equals(downloadTask.bookId)) {
							// Later tasks add their chapter to the Book from the first task with
							// that id, and their own Book objects are not kept.
							bookItem.book.addChapter(chapter);
							// latestTime keeps the newest update time of any task of the book.
							if (bookItem.latestTime < downloadTask.updateTime)
								bookItem.latestTime = downloadTask.updateTime;
							// Example: three tasks of one book, two of them done, end as total 3
							// and completed 2.
							if (downloadTask.state == DownloadTask.STATE_DONE)
								bookItem.completedCount++;
							bookItem.totalCount++;
							found = true;
							break;
						}
					} while (true);
					if (!found) {
						BookItem bookItem = new BookItem();
						bookItem.book = book;
						bookItem.book.addChapter(chapter);
						bookItem.latestTime = downloadTask.updateTime;
						if (downloadTask.state == DownloadTask.STATE_DONE)
							bookItem.completedCount++;
						bookItem.totalCount++;
						books.add(bookItem);
					}
				}
			}
		} while (true);
		Collections.sort(books, bookComparator);
		return books;
	}

	@Override
	public int getItemViewType(int i) {
		// Positions out of range report the header type 0.
		return i >= 0 && i <= items.size() - 1
				&& !(items.get(i) instanceof CategoryHeader) ? 1 : 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public boolean isEnabled(int i) {
		// Header rows cannot be clicked or selected.
		return getItemViewType(i) != 0;
	}
}
