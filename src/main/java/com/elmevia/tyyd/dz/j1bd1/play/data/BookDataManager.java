package com.elmevia.tyyd.dz.j1bd1.play.data;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.elmevia.tyyd.audiobook.TytsApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The listening records: one BookSummary per book, kept in a live list and persisted in the
 * SharedPreferences file "listen_records" (key = book id, value = the summary as JSON).
 */
public final class BookDataManager {
	private static BookDataManager instance;
	private final List books = new ArrayList();
	private final List listeners = new ArrayList();
	private boolean loaded;
	private int playMode;

	public static synchronized BookDataManager getInstance() {
		if (instance == null) {
			instance = new BookDataManager();
		}
		return instance;
	}

	private SharedPreferences prefs() {
		return TytsApplication.getInstance().getSharedPreferences("listen_records", 0);
	}

	private void ensureLoaded() {
		if (!loaded) {
			loaded = true;
			books.clear();
			for (Object value : prefs().getAll().values()) {
				BookSummary s = BookSummary.fromJson(String.valueOf(value));
				if (s != null && !TextUtils.isEmpty(s.bookId)) {
					books.add(s);
				}
			}
		}
	}

	/** While the service is stopped the list is re-read from storage, and listeners are told. */
	public final void setServiceStopped(boolean stopped) {
		if (stopped) {
			loaded = false;
			ensureLoaded();
			for (Object l : new ArrayList(listeners)) {
				((BookChangeListener) l).onBookListReloaded();
			}
		}
	}

	public final void setPlayMode(int mode) {
		playMode = mode;
	}

	public final List getBookList() {
		ensureLoaded();
		return books;
	}

	public final void addListener(BookChangeListener l) {
		if (l != null && !listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public final void removeListener(BookChangeListener l) {
		listeners.remove(l);
	}

	public static BookSummary findLatest(List list) {
		BookSummary latest = null;
		if (list != null) {
			for (Object o : list) {
				BookSummary s = (BookSummary) o;
				if (latest == null || s.time > latest.time) {
					latest = s;
				}
			}
		}
		return latest;
	}

	public static BookSummary findByBookId(String bookId, List list) {
		if (list != null && !TextUtils.isEmpty(bookId)) {
			for (Object o : list) {
				if (bookId.equals(((BookSummary) o).bookId)) {
					return (BookSummary) o;
				}
			}
		}
		return null;
	}

	/** Stores the summary (replacing the book's earlier one) and tells the listeners. */
	public final void save(BookSummary summary) {
		if (summary == null || TextUtils.isEmpty(summary.bookId)) {
			return;
		}
		ensureLoaded();
		BookSummary old = findByBookId(summary.bookId, books);
		if (old == null) {
			books.add(summary);
		} else {
			old.update(summary);
		}
		prefs().edit().putString(summary.bookId, summary.toJson()).commit();
		for (Object l : new ArrayList(listeners)) {
			((BookChangeListener) l).onBookDataChanged(summary);
		}
	}

	/** Deletes a book's record; the listeners reload the list. */
	public final void delete(String bookId) {
		ensureLoaded();
		for (Iterator i = books.iterator(); i.hasNext();) {
			if (TextUtils.equals(((BookSummary) i.next()).bookId, bookId)) {
				i.remove();
			}
		}
		prefs().edit().remove(bookId).commit();
		for (Object l : new ArrayList(listeners)) {
			((BookChangeListener) l).onBookListReloaded();
		}
	}
}
