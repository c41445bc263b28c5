/*
 * Keeps the process-wide list of chapter downloads and moves each task through waiting, running,
 * failed and done. restore() or init() load and queue tasks, add() creates or reuses one task per
 * chapter and submits it to a single-thread executor, and download() streams the file while
 * posting snapshots to listeners. The task list and listener list are plain lists, while cancelled
 * is a synchronized set because the download thread reads it as deleteBook() and add() change it.
 * clearDownloads() drops the executor, so a later init() or add() queues waiting tasks again.
 * deleteBook() marks keys as cancelled so an in-flight download stops and is not saved back.
 */
package com.elmevia.tyyd.dz.j1bd1.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.TytsApplication;
import com.elmevia.tyyd.audiobook.network.BitratedUrls;
import com.elmevia.tyyd.dz.j1bd1.play.data.Book;
import com.elmevia.tyyd.dz.j1bd1.play.data.Chapter;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Chapter downloads. Tasks run one at a time on a background thread, write the chapter to
 * files/downloads/<book id>/<chapter id>.<ext>, are saved in the SharedPreferences file
 * "downloads" (key = book id/chapter id, value = the task as JSON) and report to the listeners on
 * the main thread.
 */
public final class DownloadManager {
	/**
	 * Set by the constructor, so creating any DownloadManager replaces the one getInstance()
	 * returns.
	 */
	private static DownloadManager instance;
	/**
	 * Holds DownloadTask objects, at most one per book and chapter pair, because add() reuses what
	 * find() returns.
	 */
	private final List tasks = new ArrayList();
	private final List listeners = new ArrayList();
	/**
	 * Holds the bookId/chapterId keys of deleted tasks. download() skips or aborts these tasks and
	 * never saves them, and add() clears a key when its chapter is queued again.
	 */
	private final Set cancelled = Collections.synchronizedSet(new HashSet());
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Null until the first submit and again after clearDownloads(). init() and add() read a null
	 * value as a sign that the app quit.
	 */
	private ExecutorService worker;
	private Context context;

	public DownloadManager() {
		instance = this;
	}

	public static synchronized DownloadManager getInstance() {
		if (instance == null) {
			new DownloadManager();
		}
		return instance;
	}

	private Context context() {
		return context != null ? context : TytsApplication.getInstance();
	}

	private SharedPreferences prefs() {
		// Mode 0 is Context.MODE_PRIVATE.
		return context().getSharedPreferences("downloads", 0);
	}

	/** Loads the saved tasks and queues again those that had not finished. */
	final void restore(Context ctx) {
		context = ctx;
		tasks.clear();
		// An entry whose JSON does not parse, or has no book or chapter id, is skipped but stays
		// in the preferences.
		for (Object value : prefs().getAll().values()) {
			DownloadTask t = DownloadTask.fromJson(String.valueOf(value));
			if (t != null && !TextUtils.isEmpty(t.bookId) && !TextUtils.isEmpty(t.chapterId)) {
				tasks.add(t);
			}
		}
		for (Object o : tasks) {
			DownloadTask t = (DownloadTask) o;
			// A task saved as running was cut off when the process ended. It is set back to
			// waiting because download() only starts waiting tasks. Failed and done tasks are
			// loaded but not queued.
			if (t.state == DownloadTask.STATE_WAITING || t.state == DownloadTask.STATE_RUNNING) {
				t.state = DownloadTask.STATE_WAITING;
				submit(t);
			}
		}
		fireReset();
	}

	/** Makes sure the download thread is running; after a quit it queues the unfinished tasks again. */
	public static void init() {
		DownloadManager m = getInstance();
		// With a live executor the waiting tasks are already queued. A duplicate submit would do
		// nothing anyway, because download() returns unless the state is still waiting.
		if (m.worker == null) {
			for (Object o : m.tasks) {
				if (((DownloadTask) o).state == DownloadTask.STATE_WAITING) {
					m.submit((DownloadTask) o);
				}
			}
		}
		// Creates the executor even when no task is waiting.
		m.worker();
	}

	/**
	 * Synchronized because clearDownloads() shuts down and clears the executor under the same
	 * lock.
	 */
	private synchronized ExecutorService worker() {
		if (worker == null) {
			worker = Executors.newSingleThreadExecutor();
		}
		return worker;
	}

	public static void handleMissingBook() {
		ToastHelper.makeText(TytsApplication.getInstance(), R.string.data_err_failed,
				Toast.LENGTH_SHORT).show();
	}

	/** On quit: stops the download thread; the unfinished tasks stay saved and resume at the next start or init(). */
	public static void clearDownloads() {
		DownloadManager m = instance;
		if (m == null) {
			return;
		}
		synchronized (m) {
			if (m.worker != null) {
				// shutdownNow interrupts the running download. Its read loop sees the interrupt
				// and sets the task back to waiting.
				m.worker.shutdownNow();
				m.worker = null;
			}
		}
		for (Object o : m.tasks) {
			DownloadTask t = (DownloadTask) o;
			// Tasks still marked running are saved as waiting so that restore() or init() queue
			// them again.
			if (t.state == DownloadTask.STATE_RUNNING) {
				t.state = DownloadTask.STATE_WAITING;
				m.save(t);
			}
		}
		m.fireReset();
	}

	public final void addListener(DownloadListener l) {
		if (l != null && !listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public final void removeListener(DownloadListener l) {
		listeners.remove(l);
	}

	/** The live task list. */
	public final List getTasks() {
		return tasks;
	}

	/** Downloads the chosen chapters of a book; a paid chapter only when it is in orderedChapters. */
	public static void startDownload(Book book, ArrayList orderedChapters, ArrayList selectedChapters) {
		ArrayList allowed = new ArrayList();
		int refused = 0;
		for (Object o : selectedChapters) {
			Chapter c = (Chapter) o;
			// orderedChapters holds chapter ids, and a null list lets only free chapters through.
			// Example: of 5 selected chapters, 3 are free, 1 is paid and listed, and 1 is paid and
			// unlisted, so 4 are queued and refused is 1.
			if (c.isFree() || (orderedChapters != null && orderedChapters.contains(c.getId()))) {
				allowed.add(c);
			} else {
				refused++;
			}
		}
		getInstance().add(book.getId(), book.getName(), book.getCoverUrl(), allowed, refused);
	}

	/** Downloads again chapters of a book already listed (a failed one, or one that quit stopped). */
	public final void startDownload(String bookId, ArrayList chapters) {
		String name = null;
		String cover = null;
		// Takes the name and cover from the book's last listed task. If the book has no task, both
		// stay null.
		for (Object o : tasks) {
			DownloadTask t = (DownloadTask) o;
			if (TextUtils.equals(t.bookId, bookId)) {
				name = t.bookName;
				cover = t.coverUrl;
			}
		}
		add(bookId, name, cover, chapters, 0);
	}

	/** Queues the chapters; one message tells how many were added and how many paid ones were refused. */
	private void add(String bookId, String bookName, String coverUrl, List chapters, int refused) {
		int added = 0;
		// In this case the waiting tasks are skipped by the loop below, which only takes failed or
		// new ones. Example: retrying 2 chapters left waiting after a quit reports 2 added.
		if (worker == null) { // after a quit an asked waiting one counts, and init() queues every waiting task again
			for (Object o : chapters) {
				DownloadTask t = find(bookId, ((Chapter) o).getId());
				added += t != null && t.state == DownloadTask.STATE_WAITING ? 1 : 0;
			}
		}
		init();
		for (Object o : chapters) {
			Chapter c = (Chapter) o;
			DownloadTask t = find(bookId, c.getId());
			// Only failed tasks and chapters without a task are queued. Waiting, running and done
			// tasks are left alone.
			if (t != null && t.state != DownloadTask.STATE_FAILED) {
				continue; // queued, running or done
			}
			if (t == null) {
				t = new DownloadTask();
				tasks.add(t);
			}
			BitratedUrls.BitratedUrl url = c.getBitratedUrl();
			t.bookId = bookId;
			t.bookName = bookName;
			t.coverUrl = coverUrl;
			t.chapterId = c.getId();
			t.chapterName = c.getName();
			// Prefers the bitrated URL and falls back to the chapter's plain URL.
			t.url = url != null ? url.url : c.getUrl();
			t.duration = c.getDuration();
			t.price = c.getPrice();
			t.payType = c.getPayType();
			t.state = DownloadTask.STATE_WAITING;
			t.updateTime = System.currentTimeMillis();
			// Clears a cancel mark left by an earlier deleteBook(); otherwise download() would
			// skip the re-added chapter.
			cancelled.remove(t.key());
			// Saved before it is submitted, so the waiting state survives if the process ends
			// before the task runs.
			save(t);
			submit(t);
			added++;
		}
		ToastHelper.makeText(context(), refused > 0 ? context().getString(R.string.download_not_ordered, added, refused)
				: context().getString(R.string.download_added, added), Toast.LENGTH_SHORT).show();
		// Iterates over a copy so that a listener can remove itself during the callback.
		for (Object l : new ArrayList(listeners)) {
			((DownloadListener) l).onDownloadsUpdated();
		}
	}

	private DownloadTask find(String bookId, String chapterId) {
		for (Object o : tasks) {
			DownloadTask t = (DownloadTask) o;
			if (TextUtils.equals(t.bookId, bookId) && TextUtils.equals(t.chapterId, chapterId)) {
				return t;
			}
		}
		return null;
	}

	/** Deletes a book's downloads and their files. */
	public final void deleteBook(String bookId) {
		for (Iterator i = tasks.iterator(); i.hasNext();) {
			DownloadTask t = (DownloadTask) i.next();
			if (TextUtils.equals(t.bookId, bookId)) {
				// Marked first so that a queued or running download of this book stops and does
				// not write its task back into the preferences.
				cancelled.add(t.key());
				i.remove();
				prefs().edit().remove(t.key()).commit();
				if (!TextUtils.isEmpty(t.filePath)) {
					// Only a finished task has filePath set; download() deletes the partial file
					// of an interrupted task itself.
					new File(t.filePath).delete();
				}
			}
		}
		fireReset();
	}

	public static Book getBook(DownloadTask task) {
		if (task == null || TextUtils.isEmpty(task.bookId)) {
			return null;
		}
		Book book = new Book(task.bookId);
		book.name = task.bookName;
		book.coverUrl = task.coverUrl;
		return book;
	}

	public static Chapter getChapter(DownloadTask task) {
		if (task == null || TextUtils.isEmpty(task.chapterId)) {
			return null;
		}
		Chapter c = new Chapter(task.chapterId, task.chapterName, task.url, task.duration,
				task.bookId, task.size, task.price, task.payType);
		// Only a finished task gets a local path, so a player can only use complete files.
		if (task.state == DownloadTask.STATE_DONE) {
			c.setLocalPath(task.filePath);
		}
		return c;
	}

	private void save(DownloadTask t) {
		// commit() writes synchronously. This method is called from both the main thread and the
		// download thread.
		prefs().edit().putString(t.key(), t.toJson()).commit();
	}

	private void fireReset() {
		for (Object l : new ArrayList(listeners)) {
			((DownloadListener) l).onDownloadsReset();
		}
	}

	private void post(DownloadTask task, final boolean progressOnly) {
		final DownloadTask t = DownloadTask.fromJson(task.toJson()); // the state as it is now: listeners update theirs from it
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				for (Object l : new ArrayList(listeners)) {
					((DownloadListener) l).onDownloadStateChanged(t, progressOnly);
				}
			}
		});
	}

	private void submit(final DownloadTask t) {
		// The executor has one thread, so tasks download one after another in the order they were
		// submitted.
		worker().execute(new Runnable() {
			@Override
			public void run() {
				download(t);
			}
		});
	}

	/** Runs on the download thread. */
	private void download(DownloadTask t) {
		// Returns for deleted tasks and for duplicate submissions of a task that has already run
		// or is running.
		if (cancelled.contains(t.key()) || t.state != DownloadTask.STATE_WAITING) {
			return;
		}
		t.state = DownloadTask.STATE_RUNNING;
		post(t, false);
		String url = t.url;
		// Example: ".../b.m4a?x=1" gives ".m4a?x=1", and the replace trims it to ".m4a". For
		// ".../a.b/c", the last dot comes before the last slash, so the extension is ".mp3".
		String ext = url != null && url.lastIndexOf('.') > url.lastIndexOf('/')
				? url.substring(url.lastIndexOf('.')).replaceAll("[?#].*", "") : ".mp3";
		File dir = new File(new File(context().getFilesDir(), "downloads"), t.bookId);
		File file = new File(dir, t.chapterId + ext);
		HttpURLConnection conn = null;
		try {
			dir.mkdirs();
			conn = (HttpURLConnection) new URL(url).openConnection();
			// 20 seconds for connecting and 20 seconds for each read.
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			// Any status other than 200 fails the task.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + conn.getResponseCode());
			}
			// getContentLength() returns -1 when the length is unknown, and then the length check
			// after the loop is skipped.
			t.size = conn.getContentLength();
			t.downloaded = 0;
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[16384];
				long reported = 0;
				int n;
				while ((n = in.read(buf)) > 0) {
					// Checked once per block of up to 16 KB. Throwing InterruptedException sends
					// control to the branch that deletes the partial file.
					if (cancelled.contains(t.key()) || Thread.currentThread().isInterrupted()) {
						throw new InterruptedException();
					}
					out.write(buf, 0, n);
					t.downloaded += n;
					// Progress is posted at most once per 64 KB; with full 16 KB reads, that is
					// every fourth read.
					if (t.downloaded - reported >= 65536) {
						reported = t.downloaded;
						post(t, true);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			// Example: a length of 1,000,000 with the stream ending at 600,000 bytes fails the
			// task.
			if (t.size > 0 && t.downloaded < t.size) {
				throw new java.io.IOException("cut off after " + t.downloaded + " of " + t.size + " bytes");
			}
			// Replaces -1 with the real byte count when the length was unknown.
			t.size = t.downloaded;
			t.filePath = file.getAbsolutePath();
			t.state = DownloadTask.STATE_DONE;
		} catch (InterruptedException e) {
			// The partial file is removed. An interrupt from quit leaves the task waiting and
			// saved, and a cancelled task is left unsaved. The return skips the final post, so
			// listeners get no notice here.
			file.delete();
			if (!cancelled.contains(t.key())) {
				t.state = DownloadTask.STATE_WAITING;
				save(t);
			}
			return;
		} catch (Exception e) {
			e.printStackTrace();
			// filePath is only set on success, so it never points at a partial file.
			file.delete();
			// a read that quit interrupted leaves the task waiting, as quit saves it
			t.state = cancelled.contains(t.key()) ? t.state
					: Thread.currentThread().isInterrupted() ? DownloadTask.STATE_WAITING : DownloadTask.STATE_FAILED;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Deleted tasks are neither saved nor reported, so their removal from the preferences by
		// deleteBook() stands.
		if (!cancelled.contains(t.key())) {
			t.updateTime = System.currentTimeMillis();
			save(t);
			post(t, false);
		}
	}
}
