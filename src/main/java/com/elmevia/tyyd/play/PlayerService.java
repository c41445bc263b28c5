/*
 * Runs audiobook playback as a started Android service that owns a PlayerEngine, takes commands
 * from start intents and broadcasts, and pushes state to PlaybackManager and a foreground
 * notification. A book arrives through setBook, which pages in chapter segments with
 * loadMoreChapters when the book still needs loading. loadCurrentChapter then restores a saved
 * position, and playCurrentChapter chooses between playing, placing an order or sending the user
 * to log in. Engine callbacks save progress to BookDataManager, record listening stats and advance
 * to the next chapter on completion. currentBook, downloadTasks and localBooks are shared across
 * these paths. The receivers and listeners registered in onCreate are removed again in onDestroy.
 */
package com.elmevia.tyyd.play;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.app.activities.LoginActivity;
import com.elmevia.tyyd.share.dialogs.DialogManager;
import com.elmevia.tyyd.dz.j1bd1.download.DownloadListener;
import com.elmevia.tyyd.dz.j1bd1.download.DownloadManager;
import com.elmevia.tyyd.dz.j1bd1.download.DownloadTask;
import com.elmevia.tyyd.audiobook.network.BitratedUrls;
import com.elmevia.tyyd.audiobook.network.BookPageRequest;
import com.elmevia.tyyd.audiobook.network.HttpEventReporter;
import com.elmevia.tyyd.audiobook.network.RequestLauncher;
import com.elmevia.tyyd.audiobook.network.RequestManager;
import com.elmevia.tyyd.dz.j1bd1.http.response.ListenLogger;
import com.elmevia.tyyd.dz.j1bd1.http.request.OrderListener;
import com.elmevia.tyyd.dz.j1bd1.http.request.OrderManager;
import com.elmevia.tyyd.dz.j1bd1.http.request.PayListener;
import com.elmevia.tyyd.dz.j1bd1.http.request.PaymentManager;
import com.elmevia.tyyd.dz.j1bd1.http.request.PriceInfo;
import com.elmevia.tyyd.dz.j1bd1.play.data.Book;
import com.elmevia.tyyd.dz.j1bd1.play.data.BookChangeListener;
import com.elmevia.tyyd.dz.j1bd1.play.data.BookConverter;
import com.elmevia.tyyd.dz.j1bd1.play.data.BookDataManager;
import com.elmevia.tyyd.dz.j1bd1.play.data.BookSummary;
import com.elmevia.tyyd.dz.j1bd1.play.data.Chapter;
import com.elmevia.tyyd.dz.j1bd1.play.data.LoadState;
import com.elmevia.tyyd.dz.j1bd1.play.data.Segment;
import com.elmevia.tyyd.dz.j1bd1.play.engine.DefaultPlayerEngine;
import com.elmevia.tyyd.dz.j1bd1.play.engine.PlayerEngine;
import com.elmevia.tyyd.dz.j1bd1.play.engine.PlayerEngineListener;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.audiobook.settings.LogManager;
import com.elmevia.tyyd.audiobook.settings.NetworkType;
import com.elmevia.tyyd.audiobook.settings.SequenceManager;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Implements PlayerEngineListener so the engine reports chapter start, progress, stop, completion,
 * errors, release and focus requests back here. onBind returns null, so other components drive it
 * only through start intents and the broadcasts it registers for.
 */
public class PlayerService extends Service implements PlayerEngineListener {
	public static final String TAG = PlayerService.class.getSimpleName();
	/**
	 * Static so getCurrentPlayUrl can be read without a service reference. It holds an empty
	 * string until playCurrentChapter first runs with both an engine and a book, which copies
	 * currentBook.sourceId into it.
	 */
	private static String currentBookSource = "";
	/**
	 * Every action string is this class's package name plus a suffix, so ACTION_PLAY is
	 * "<package>.PLAY". The notification and login actions are received by notificationReceiver;
	 * the others are dispatched in onStartCommand.
	 */
	private static final String packageName = PlayerService.class
			.getPackage().getName();
	public static final String ACTION_LOGIN = packageName + ".LOGIN";
	public static final String ACTION_NOTIFICATION_CLICK_MAIN = packageName
			+ ".NOTIFICATION_CLICK_MAIN";
	public static final String ACTION_NOTIFICATION_CLICK = packageName
			+ ".NOTIFICATION_CLICK";
	public static final String ACTION_NOTIFICATION_CLICK_SIMPLE = packageName
			+ ".NOTIFICATION_CLICK_SIMPLE";
	public static final String ACTION_NOTIFICATION_PP_CLICK = packageName
			+ ".NOTIFICATION_PP_CLICK";
	public static final String ACTION_NOTIFICATION_NT_CLICK = packageName
			+ ".NOTIFICATION_NT_CLICK";
	public static final String ACTION_NOTIFICATION_LT_CLICK = packageName
			+ ".NOTIFICATION_LT_CLICK";
	public static final String ACTION_NOTIFICATION_STOP_CLICK = packageName
			+ ".NOTIFICATION_STOP_CLICK";
	public static final String ACTION_SEEKTO = packageName + ".SEEKTO";
	public static final String ACTION_SEEK = packageName + ".SEEK";
	public static final String ACTION_SET_BOOK = packageName + ".SET_BOOK";
	public static final String ACTION_SET_CURRENT_CHAPTER_ID = packageName
			+ ".SET_CURRENT_CHAPTER_ID";
	public static final String ACTION_PLAY = packageName + ".PLAY";
	public static final String ACTION_PAUSE = packageName + ".PAUSE";
	public static final String ACTION_NEXT = packageName + ".NEXT";
	public static final String ACTION_PREV = packageName + ".PREV";
	public static final String ACTION_TOGGLE_PAUSE = packageName
			+ ".TOOGLEPAUSE";

	/**
	 * Threshold for throttled saves in onProgressUpdate, in the same units as the positions the
	 * engine reports: 5 * 1000 = 5000.
	 */
	private static final int SAVE_POSITION_INTERVAL = 5 * 1000;
	private AudioManager audioManager;
	private PlayerEngine playerEngine;
	private BroadcastReceiver screenOffReceiver;
	private MediaButtonReceiver mediaButtonReceiver;
	/**
	 * Created at field initialisation, so both handlers post to the thread that constructs the
	 * service. loadHandler is given to PageLoadCallback and statHandler to
	 * RequestLauncher.sendBookRequest.
	 */
	private Handler loadHandler = new Handler();
	private Handler statHandler = new Handler();

	boolean autoPlay;
	/**
	 * Cleared by resetRetryCount and in onDestroy.
	 */
	int retryCount;
	Handler progressHandler;
	Runnable progressRunnable;
	/**
	 * The book being played or prepared. setBook replaces or updates it, and nearly every method
	 * does nothing when it is null.
	 */
	Book currentBook;
	/**
	 * True while a chapter page request is outstanding; it blocks further requests in
	 * loadMoreChapters until clearLoadingMore runs or setBook switches to another book.
	 */
	boolean loadingMore;
	private int playProgress;
	final Handler mainHandler = new Handler();
	boolean focusLost;
	Handler saveHandler;
	Runnable saveRunnable;
	long lastSeekTime = 0;
	/**
	 * Compared against book ids in loadMoreChapters, setBook and requestOrder; whenever the ids
	 * differ, DialogManager.dismissAll closes open dialogs.
	 */
	String currentBookId = "";
	/**
	 * Id of the last free chapter found by setBook. onChapterCompleted compares the finished
	 * chapter against it to decide whether to send a SequenceManager message.
	 */
	String currentChapterId = "";
	boolean paused;
	/**
	 * Task list taken from DownloadManager in onCreate. isDownloaded and startChapterPlayback scan
	 * it for finished tasks that have a file path.
	 */
	List downloadTasks;
	/**
	 * Saved book summaries from BookDataManager, searched by book id to recover the last chapter
	 * id and position.
	 */
	List localBooks;
	/**
	 * subscribeManager (an OrderManager) is set up lazily by handleChapterAction; orderManager (a
	 * PaymentManager) is set up in onCreate through initOrderManager. onDestroy removes the
	 * listener from each that exists.
	 */
	private OrderManager subscribeManager;
	private OrderListener subscribeListener;
	private PaymentManager orderManager;
	private PayListener orderListener;
	/**
	 * Starts at OFFLINE, so the first streamed play on a mobile network counts as a change and can
	 * show the data warning.
	 */
	private NetworkType networkType = NetworkType.OFFLINE;
	/**
	 * Filled by onChapterStart and read by recordListenStats, which logs only when the reported
	 * chapter matches the book and chapter ids stored here.
	 */
	private PlayRecord playRecord = new PlayRecord(this);
	/**
	 * Last cover image placed in the notification. A forced updateNotification clears it, and a
	 * non-null bitmap replaces it.
	 */
	private Bitmap coverBitmap;
	StateTracker stateTracker = new StateTracker(this);
	private BroadcastReceiver notificationReceiver = new NotificationReceiver(
			PlayerService.this);
	private BroadcastReceiver loginReceiver = new LoginReceiver(
			PlayerService.this);

	private AudioManager.OnAudioFocusChangeListener focusListener = new AudioFocusListener(
			this);
	@SuppressLint("HandlerLeak")
	Handler timeoutHandler = new TimeoutHandler(this);
	private DownloadListener downloadListener;
	private BookChangeListener bookChangeListener;

	/**
	 * Static entry points that take the service explicitly, giving other classes in this package
	 * access to private members.
	 */
	static void loadChapter(PlayerService service, int nextAction) {
		service.loadCurrentChapter(nextAction);
	}

	static void showCover(PlayerService service, Bitmap bitmap) {
		service.updateNotification(bitmap, true);
	}

	static void fetchCover(PlayerService service, String coverUrl) {
		service.loadCover(coverUrl);
	}

	/**
	 * Always returns false and resetRetryCount always returns 0, so callers can clear the field
	 * and use the new value in one expression.
	 */
	static boolean clearLoadingMore(PlayerService service) {
		service.loadingMore = false;
		return false;
	}

	static int resetRetryCount(PlayerService service) {
		service.retryCount = 0;
		return 0;
	}

	/**
	 * Returning null makes the service unbindable; it only runs as a started service.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * The explicit intent carries no action, so onStartCommand matches none of its branches; the
	 * call only creates the service, running onCreate, if it is not already running.
	 */
	public static void start(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, PlayerService.class);
		context.startService(intent);
	}

	/**
	 * Scans the running services for one whose class name equals this class's name and stops at
	 * the first match.
	 */
	public static boolean isRunning(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningServiceInfo> serviceList = activityManager
				.getRunningServices(Integer.MAX_VALUE);
		boolean isServiceRunning = false;
		for (RunningServiceInfo i : serviceList) {
			if (PlayerService.class.getName().equals(
					i.service.getClassName())) {
				isServiceRunning = true;
				break;
			}
		}
		return isServiceRunning;
	}

	public static String getCurrentPlayUrl() {
		return currentBookSource;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Mirrored by setServiceStopped(true) in onDestroy.
		BookDataManager.getInstance().setServiceStopped(false);
		playerEngine = new DefaultPlayerEngine(this);
		playerEngine.setListener(this);

		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(Intent.ACTION_SCREEN_OFF);
		// Maximum priority so this receiver is among the first to get ordered screen-off
		// broadcasts.
		iFilter.setPriority(Integer.MAX_VALUE);
		screenOffReceiver = new ScreenOffReceiver(this);
		registerReceiver(screenOffReceiver, iFilter);

		// Each handler and runnable is created only when missing; onDestroy removes pending
		// progress and save callbacks from them.
		if (progressHandler == null) {
			progressHandler = new Handler();
		}

		if (progressRunnable == null) {
			progressRunnable = new ProgressRunnable(this);
		}

		if (saveHandler == null) {
			saveHandler = new Handler();
		}

		if (saveRunnable == null) {
			saveRunnable = new SaveRunnable(this);
		}
		// Media-button and audio-becoming-noisy broadcasts go to MediaButtonReceiver, with the
		// same priority as the screen-off receiver.
		iFilter = new IntentFilter();
		iFilter.addAction(Intent.ACTION_MEDIA_BUTTON);
		iFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
		iFilter.setPriority(Integer.MAX_VALUE);
		mediaButtonReceiver = new MediaButtonReceiver(this);
		registerReceiver(mediaButtonReceiver, iFilter);

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		iFilter = new IntentFilter();
		iFilter.addAction(PlayerService.ACTION_NOTIFICATION_NT_CLICK);
		iFilter.addAction(PlayerService.ACTION_NOTIFICATION_LT_CLICK);

		iFilter.addAction(PlayerService.ACTION_NOTIFICATION_PP_CLICK);
		iFilter.addAction(PlayerService.ACTION_NOTIFICATION_CLICK);
		iFilter.addAction(PlayerService.ACTION_NOTIFICATION_CLICK_SIMPLE);
		iFilter.addAction(PlayerService.ACTION_NOTIFICATION_CLICK_MAIN);
		iFilter.addAction(PlayerService.ACTION_LOGIN);
		iFilter.addAction(PlayerService.ACTION_NOTIFICATION_STOP_CLICK);

		registerReceiver(notificationReceiver, iFilter);

		// The plain "LOGIN" action travels through the local broadcast manager, separately from
		// ACTION_LOGIN, which goes through the system-wide notification receiver.
		iFilter = new IntentFilter();
		iFilter.addAction("LOGIN");
		LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver,
				iFilter);
		
		initOrderManager();
		// The listener is added before the task list is read, so completions after this point
		// reach DownloadCallback.
		downloadListener = new DownloadCallback(PlayerService.this);
		DownloadManager.getInstance().addListener(downloadListener);
		downloadTasks = DownloadManager.getInstance().getTasks();
		
		bookChangeListener = new BookDataCallback(PlayerService.this);
		// The summary list is read before its change listener is added; BookDataCallback receives
		// later changes.
		localBooks = BookDataManager.getInstance().getBookList();
		BookDataManager.getInstance().addListener(bookChangeListener);

		// Resumes the most recent saved book with nextAction 0. In setBook that prepares the
		// chapter, cover and selection without starting playback, or starts a page load when the
		// book still needs loading.
		BookSummary summary = BookDataManager.findLatest(localBooks);
		if (summary != null) {
			Book book = BookConverter.toBook(summary);
			if (book != null) {
				setBook(book, 0);
			}
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, as on a system restart of a sticky service, is ignored and the superclass
		// default is returned.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		String action = intent.getAction();
		if (ACTION_TOGGLE_PAUSE.equals(action)) {
			if (isPlaying()) {
				pausePlayback();
			} else {
				playCurrentChapter();
			}
		} else if (ACTION_PLAY.equals(action)) {
			if (!isPlaying()) {
				playCurrentChapter();
			} else {
				// ACTION_PLAY while already playing only shows a toast; ACTION_TOGGLE_PAUSE
				// instead pauses.
				ToastHelper.makeText(
						PlayerService.this, R.string.book_is_playing,
						Toast.LENGTH_SHORT).show();
			}
		} else if (ACTION_NEXT.equals(action)) {
			playNext(true);
		} else if (ACTION_PAUSE.equals(action)) {
			pausePlayback();
		} else if (ACTION_PREV.equals(action)) {
			playPrevious();
		} else if (ACTION_SET_BOOK.equals(action)) {
			// The "book" parcelable and "next_action" (default 0) are passed to setBook; without
			// extras the intent is ignored.
			int nextAction;
			Bundle extras = intent.getExtras();
			if (extras != null) {
				Book book = extras.getParcelable("book");
				nextAction = intent.getIntExtra("next_action", 0);
				setBook(book, nextAction);
			}
		} else if (ACTION_SET_CURRENT_CHAPTER_ID.equals(action)) {
			// Both ids must be non-empty. For the current book the chapter id is set and played at
			// once, unless getCurrentChapterIndex returns -1, in which case
			// loadMoreChapters(bookId, 2) fetches a page and plays on arrival. Any other book id
			// becomes a new Book passed to setBook with nextAction 2.
			String bookId = intent.getStringExtra("bookid");
			String chapId = intent.getStringExtra("chapter_id");
			if (!TextUtils.isEmpty(bookId) && !TextUtils.isEmpty(chapId)) {
				if (currentBook != null && bookId.equals(currentBook.getId())) {
					currentBook.setCurrentChapterId(chapId);
					if (currentBook.getCurrentChapterIndex() == -1) {
						loadMoreChapters(bookId, 2);
						return super.onStartCommand(intent, flags, startId);
					}

				} else {
					Book book = new Book(bookId);
					book.setCurrentChapterId(chapId);
					setBook(book, 2);
					return super.onStartCommand(intent, flags, startId);
				}
				playCurrentChapter();
			}
		} else if (ACTION_SEEK.equals(action)) {
			// A ratio in [0, 1) seeks within the chapter; anything else, such as 1.0, calls
			// playNext(true), which moves on or shows the last-chapter toast. A missing extra
			// defaults to 0 and seeks to the start.
			float ratio = intent.getFloatExtra("seek_ratio", 0);
			if (ratio >= 0 && ratio < 1) {
				if (playerEngine != null) {
					playerEngine.seekToRatio(ratio);
				}
			} else {
				playNext(true);
			}
		} else if (ACTION_SEEKTO.equals(action)) {
			int position = intent.getIntExtra("seek_to", 0);
			if (playerEngine != null) {
				playerEngine.seekTo(position);
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		// The engine is stopped and detached before being nulled so it sends no more callbacks
		// into a service that is being torn down.
		playerEngine.stop();
		playerEngine.setListener(null);
		audioManager.abandonAudioFocus(focusListener);
		if (orderManager != null) {
			orderManager.removeListener(orderListener);
		}
		if (subscribeManager != null) {
			subscribeManager.removeListener(subscribeListener);
		}
		playerEngine = null;
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; these two calls catch and print it.
		try {
			unregisterReceiver(screenOffReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		screenOffReceiver = null;
		if (progressHandler != null && progressRunnable != null) {
			progressHandler.removeCallbacks(progressRunnable);
		}

		if (saveHandler != null && saveRunnable != null) {
			saveHandler.removeCallbacks(saveRunnable);
		}
		retryCount = 0;
		try {
			unregisterReceiver(mediaButtonReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		BookDataManager.getInstance().setServiceStopped(true);
		unregisterReceiver(notificationReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				loginReceiver);
		DownloadManager.getInstance().removeListener(downloadListener);
		BookDataManager.getInstance().removeListener(bookChangeListener);

		AppUtils.onPlayStopped();
		super.onDestroy();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	/**
	 * Requests the next page of chapters for the current book only. The page number is the count
	 * of loaded segments plus one, so with 2 segments loaded page 3 is requested. PageLoadCallback
	 * receives the result on loadHandler together with bookId, pageNumber and nextAction.
	 */
	public final void loadMoreChapters(String bookId, final int nextAction) {
		if (currentBook != null
				&& currentBook.getId().equalsIgnoreCase(bookId)) {
			// Only one page request runs at a time. The flag is cleared through clearLoadingMore or
			// when a different book is set.
			if (loadingMore) {
				Log.d("Debug", "loading!");
			} else {
				loadingMore = true;
				int pageNumber = currentBook.segments.size() + 1;
				if (!TextUtils.equals(currentBook.getId(), currentBookId)) {
					DialogManager.dismissAll();
				}
				RequestManager.getInstance().execute(new PageLoadCallback(this, loadHandler,
						new BookPageRequest(bookId, pageNumber), bookId, pageNumber, nextAction));
			}
		} else {
			// A null book or a different book id only logs an error; no request is made.
			if (currentBook == null) {
				Log.e("Error", " getMore no book assgined!");
			} else {
				Log.e("Error", " getMore book mismatch! current:"
						+ currentBook.getId() + " requested:" + bookId);
			}
		}
	}

	/**
	 * A null book or one with an empty id is ignored. A missing chapter id is filled from the
	 * saved summary. For the same book id, the object is replaced only when its local or external
	 * flag differs; otherwise the chapter id and any positive start position are copied into the
	 * existing object, keeping its loaded segments. A different book replaces the current one
	 * after saving the old one's progress if it is playing.
	 */
	private void setBook(Book book, int nextAction) {
		if (book == null || TextUtils.isEmpty(book.getId())) {
			return;
		}
		if (TextUtils.isEmpty(book.getCurrentChapterId())) {
			BookSummary summary = BookDataManager.findByBookId(
					book.getId(), localBooks);
			if (summary != null) {
				book.setCurrentChapterId(summary.chapterId);
			}
		}
		if (book != null && !TextUtils.isEmpty(book.getId())) {
			if (currentBook != null && currentBook.getId() != null
					&& currentBook.getId().equals(book.getId())) {
				if (currentBook.isLocal() != book.isLocal()
						|| currentBook.isExternal() != book.isExternal()) {
					currentBook = book;
				} else {
					currentBook.setCurrentChapterId(book.currentChapterId);
					if (book.getStartPosition() > 0) {
						currentBook.setStartPosition(book.getStartPosition());
					}
				}
			} else {
				// Cleared so a page request still pending for the previous book cannot block
				// loading of the new one.
				loadingMore = false;
				if (currentBook != null && !TextUtils.isEmpty(currentBook.getId())
						&& isPlaying()) {
					BookDataManager.getInstance()
							.save(BookConverter.toSummary(currentBook,
									getCurrentTime(), getDuration()));
				}
				currentBook = book;
			}
		}
		if (!TextUtils.equals(book.getId(), currentBookId)) {
			DialogManager.dismissAll();
		}
		if (currentBook != null) {
			// remember the id of the last free chapter
			Iterator iterator = currentBook.segments.iterator();
			while (iterator.hasNext()) {
				for (Chapter c : (List<Chapter>) ((Segment) iterator.next()).chapters) {
					if (c.isFree()) {
						currentChapterId = c.getId();
					}
				}
			}
			// With nextAction 2 a fully loaded book starts playing; with any other value it is
			// only prepared and announced as selected. loadCurrentChapter always gets 3 here, so
			// it never starts playback itself.
			if (currentBook.needsLoading()) {
				updateBookState(0);
				loadMoreChapters(currentBook.getId(), nextAction);
			} else {
				if (nextAction == 2) {
					loadCurrentChapter(3);
					loadCover(currentBook.getCoverUrl());
					playCurrentChapter();
				} else {
					loadCurrentChapter(3);
					loadCover(currentBook.getCoverUrl());
					PlaybackManager.getInstance().notifyChapterSelected(currentBook.getId(),
							currentBook.getCurrentChapterId());
				}
			}
		}
	}

	/**
	 * autoStartPlay is true only for nextAction 1 or 2. With any other value and a book that still
	 * needs loading, the method returns before touching positions or sending state.
	 */
	private void loadCurrentChapter(int nextAction) {
		boolean autoStartPlay = true;
		if (nextAction == 2 || nextAction == 1) {
			autoStartPlay = true;
		}else{
			autoStartPlay = false;
		}
		if (currentBook == null || TextUtils.isEmpty(currentBook.getId())) {
			return;
		}
		if (currentBook.needsLoading() && !autoStartPlay) {
			return;
		}
		Chapter chapter = currentBook.getCurrentChapter();
		if (chapter != null) {
			Chapter chap = playerEngine.getCurrentChapter();
			// Runs only when the engine holds a different chapter, or none, so the position of a
			// chapter already loaded in the engine is left alone.
			if (chap == null || TextUtils.isEmpty(chap.getId())
					|| !chap.getId().equals(chapter.getId())) {
				// restore the saved position of this chapter, if any
				BookSummary b = BookDataManager.findByBookId(currentBook.getId(),
						localBooks);
				if (b == null || TextUtils.isEmpty(b.chapterId)
						|| !TextUtils.equals(b.chapterId, chapter.getId())) {
					setChapterPosition(0, 0);
				} else {
					chapter.setPosition(b.position);
					setChapterPosition(b.position, 0);
				}
			}
		}
		// Sends nextAction to PlaybackManager as the book state, then the current play state.
		updateBookState(nextAction);
		reportPlaybackState();
	}

	/**
	 * Plays the chapter at the current index after payment and login checks. If that index has no
	 * loaded chapter, loadingMore is cleared and setBook(currentBook, 2) loads the page and plays
	 * once it arrives.
	 */
	public final void playCurrentChapter() {
		if (playerEngine != null && currentBook != null) {
			currentBookSource = currentBook.sourceId;
			Chapter chapter = currentBook.getChapter(currentBook.getCurrentChapterIndex());
			if (chapter != null) {
				PlaybackManager.getInstance().notifyChapterSelected(currentBook.getId(),
						chapter.getId());
				if (currentBook != null && chapter != null) {
					// paid content that is neither downloaded nor free needs a login and an order
					if (!currentBook.isLocal() && !isDownloaded(chapter)
							&& !currentBook.unlocked && !chapter.isFree()
							&& (currentBook.getChargeMode() != 1 || currentBook.price != 0.0F)
							&& (currentBook.getChargeMode() != 2 || chapter.getPrice() != 0.0F)) {
						// When logged in, charge mode 2 works per chapter: a chapter with a loaded
						// price plays if purchased or triggers requestOrder otherwise, and a
						// chapter without a loaded price calls handleChapterAction(6, ...). Every
						// other charge mode goes through playChapterFromSource, which checks the
						// book as a whole.
						if (AppUtils.isLoggedIn()) {
							if (currentBook.getChargeMode() == 1) {
								playChapterFromSource();
							} else if (currentBook.getChargeMode() == 2) {
								if (chapter.isPriceLoaded()) {
									if (chapter.isPurchased()) {
										startChapterPlayback();
									} else {
										requestOrder();
									}
								} else {
									handleChapterAction(6, currentBook.sourceId, chapter.getId());
								}
							} else {
								playChapterFromSource();
							}
						} else {
							// Without a login, playback is paused, LoginActivity is started from
							// the service and a toast is shown; nothing is played.
							if (isPlaying()) {
								pausePlayback();
							}
							LoginActivity.startFromService(this);
							ToastHelper.makeText(this, R.string.user_not_login,
									Toast.LENGTH_LONG).show();
						}
					} else {
						startChapterPlayback();
					}
				}
			} else {
				loadingMore = false;
				setBook(currentBook, 2);
			}
		}
	}

	/**
	 * Hands the current chapter to the engine. The engine's previous chapter is first rewound to
	 * 0. On a chapter change the saved position is restored, then a positive book start position
	 * overrides it and is consumed, so a saved 120 with a start position of 300 plays from 300
	 * once and later switches use the saved value.
	 */
	private void startChapterPlayback() {
		if (currentBook != null) {
			Chapter chapter = currentBook.getChapter(currentBook.getCurrentChapterIndex());
			if (chapter != null) {
				Chapter playing = playerEngine.getCurrentChapter();
				if (playing != null) {
					playing.setPosition(0);
				}
				if (playing == null || TextUtils.isEmpty(playing.getId())
						|| !TextUtils.equals(playing.getId(), chapter.getId())) {
					BookSummary summary = BookDataManager.findByBookId(currentBook.getId(),
							localBooks);
					if (summary != null && !TextUtils.isEmpty(summary.chapterId)
							&& TextUtils.equals(summary.chapterId, chapter.getId())) {
						chapter.setPosition(summary.position);
						setChapterPosition(summary.position, 0);
					}
					if (currentBook.getStartPosition() > 0) {
						chapter.setPosition(currentBook.getStartPosition());
						currentBook.setStartPosition(0);
					}
					// Stats requests and the play event are skipped for external books and sent
					// only when the chapter actually changes.
					if (!TextUtils.isEmpty(chapter.getBookId()) && !TextUtils.isEmpty(chapter.getId())
							&& !currentBook.isExternal()) {
						RequestLauncher.sendBookRequest(statHandler, chapter.getBookId(),
								chapter.getId(), chapter.getType());
					}
					if (!currentBook.isExternal()) {
						HttpEventReporter.getInstance().report(HttpEventReporter.EVENT_PLAY);
					}
				}
				// prefer a completed download of this chapter
				for (DownloadTask task : (List<DownloadTask>) downloadTasks) {
					if (task != null && task.state == DownloadTask.STATE_DONE && !TextUtils.isEmpty(task.bookId)
							&& !TextUtils.isEmpty(task.chapterId)
							&& TextUtils.equals(task.bookId, chapter.getBookId())
							&& TextUtils.equals(task.chapterId, chapter.getId())
							&& !TextUtils.isEmpty(task.filePath)) {
						chapter.setLocalPath(task.filePath);
					}
				}
				// The network check runs only for chapters without a local file. The warning shows
				// only when the type changes to MOBILE with the warning setting on, so a second
				// mobile play on the same network stays silent.
				if (TextUtils.isEmpty(chapter.getLocalPath())) {
					NetworkType type = AppUtils.getNetworkType(this);
					if (type != networkType) {
						networkType = type;
						if (networkType == NetworkType.MOBILE
								&& AppUtils.isFlowWarningEnabled(this)) {
							ToastHelper.makeText(this, R.string.flow_play_warn,
									Toast.LENGTH_SHORT).show();
						}
					}
				}
				playerEngine.play(chapter);
			}
		}
	}

	/**
	 * stopPlayback, pausePlayback and isPlaying do nothing, or return false, once onDestroy has
	 * nulled the engine.
	 */
	public final void stopPlayback() {
		if (playerEngine != null) {
			playerEngine.stop();
		}
	}

	public final void pausePlayback() {
		if (playerEngine != null) {
			playerEngine.pause();
		}
	}

	public final boolean isPlaying() {
		return playerEngine != null ? playerEngine.isPlaying() : false;
	}

	/**
	 * moveToNext decides the path: NONE plays the new current chapter, MORE loads the next page
	 * with nextAction 2 so it plays on arrival, and REACHED_LAST returns false, showing a toast
	 * only when force is true. onChapterCompleted passes false so the end of a book is silent.
	 * Without an engine or book the state stays NONE and playCurrentChapter does nothing.
	 */
	public final boolean playNext(boolean force) {
		String bookId = null;
		LoadState loadState = LoadState.NONE;
		if (playerEngine != null && currentBook != null) {
			bookId = currentBook.getId();
			loadState = currentBook.moveToNext();
		}
		if (loadState == LoadState.NONE) {
			playCurrentChapter();
		} else if (loadState == LoadState.MORE) {
			if (!TextUtils.isEmpty(bookId)) {
				loadMoreChapters(bookId, 2);
			}
		} else if (loadState == LoadState.REACHED_LAST) {
			if (force) {
				ToastHelper.makeText(this,
						R.string.already_last_chapter, Toast.LENGTH_SHORT)
						.show();
			}
			return false;
		}
		return true;
	}

	/**
	 * Same as playNext but moving back; any state other than NONE or MORE shows the first-chapter
	 * toast.
	 */
	public final void playPrevious() {
		LoadState loadState = LoadState.NONE;
		String bookId = null;
		if (playerEngine != null && currentBook != null
				&& currentBook.getId() != null) {
			bookId = currentBook.getId();
			loadState = currentBook.moveToPrevious();
		}
		if (loadState == LoadState.NONE) {
			playCurrentChapter();
		} else if (loadState == LoadState.MORE) {
			if (!TextUtils.isEmpty(bookId)) {
				loadMoreChapters(bookId, 2);
			}
		} else {
			ToastHelper.makeText(this, R.string.already_first_chapter,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * getDuration and getCurrentTime return 0 without an engine, so a summary saved then carries
	 * zero values.
	 */
	private int getDuration() {
		return playerEngine != null ? playerEngine.getDuration() : 0;
	}

	private int getCurrentTime() {
		return playerEngine != null ? playerEngine.getCurrentPosition() : 0;
	}

	/**
	 * Audio focus is requested only when a current chapter is loaded. The result of
	 * requestAudioFocus is not checked; true only means a request was made.
	 */
	@Override
	public final boolean requestFocus() {
		if (currentBook != null && !TextUtils.isEmpty(currentBook.getId())
				&& currentBook.getChapter(currentBook.getCurrentChapterIndex()) != null) {
			audioManager.requestAudioFocus(focusListener,
					AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN);
			return true;
		}
		return false;
	}

	/**
	 * Captures the book id, chapter id, start time and bitrate, or 0 without a bitrated URL, so
	 * recordListenStats can later match the same chapter and measure the listening time.
	 */
	@Override
	public final boolean onChapterStart(Chapter chapter) {
		AppUtils.onPlayStarted();
		reportPlaybackState();
		updateNotification(null, false);
		if (chapter != null && !TextUtils.isEmpty(chapter.getBookId())
				&& !TextUtils.isEmpty(chapter.getId())) {
			BitratedUrls.BitratedUrl url = chapter.getBitratedUrl();
			int bitrate = url != null ? url.bitrate : 0;
			playRecord.bookId = chapter.getBookId();
			playRecord.chapterId = chapter.getId();
			playRecord.startTime = System.currentTimeMillis();
			playRecord.bitrate = bitrate;
		}
		return true;
	}

	@Override
	public final void onPlaybackStopped() {
		playProgress = 0;
		// Sends book state 3, the same value requestOrder sends after stopping playback.
		updateBookState(3);
		updateNotification(null, false);
	}

	/**
	 * Starts at -5000, so the first progress update, even at position 0, saves (0 - (-5000) =
	 * 5000). After that a save happens only once the position has moved 5000 past the last saved
	 * one: 0, then 5000 or more, and so on. onPlaybackReset and onChapterError reset it so the
	 * next chapter saves at once.
	 */
	private int lastSavedPosition = -SAVE_POSITION_INTERVAL;

	@Override
	public final void onProgressUpdate(int position, int dur) {
		if (position - lastSavedPosition >= SAVE_POSITION_INTERVAL) {
			lastSavedPosition = position;

			BookDataManager.getInstance().save(
					BookConverter.toSummary(currentBook, position, dur));
		}
		setChapterPosition(position, dur);
	}

	@Override
	public final void onPositionChanged(int position) {
		playProgress = position;
		if (currentBook != null) {
			Chapter chapter = currentBook.getChapter(currentBook.getCurrentChapterIndex());
			if (chapter != null) {
				PlaybackManager.getInstance().notifyChapterChanged(chapter);
			}
		}
	}

	@Override
	public final void onPlaybackReset() {
		lastSavedPosition = -SAVE_POSITION_INTERVAL;
		playProgress = 0;
		reportPlaybackState();
		updateNotification(null, false);
	}

	@Override
	public final void onChapterPlayed(Chapter chapter) {
		// Stats and the book request are sent only while the engine reports playing.
		if (isPlaying()) {
			recordListenStats(chapter);
			if (currentBook == null || !currentBook.isExternal()) {
				RequestLauncher.sendBookRequest(statHandler,
						chapter.getBookId(), chapter.getId(), chapter.getType());
			}
		}
	}

	/**
	 * Logs a listen only when the chapter matches the one captured in playRecord and the book is
	 * not external. Volume is a percentage: max 15 and current 9 give 9 * 100 / 15 = 60. A
	 * negative current counts as 0, and a max of 0 leaves volume at 100. The log entry is always
	 * appended; the timed analytics event is sent only when the end time is after the start time.
	 */
	private void recordListenStats(Chapter currentChapter) {
		if ((currentBook == null || !currentBook.isExternal())
				&& currentChapter != null
				&& !TextUtils.isEmpty(currentChapter.getBookId())
				&& !TextUtils.isEmpty(currentChapter.getId())) {
			if (currentBook != null
					&& currentChapter.getBookId().equals(playRecord.bookId)
					&& currentChapter.getId().equals(playRecord.chapterId)) {
				int volume = 100;
				if (audioManager != null) {
					int max = audioManager
							.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
					int current = audioManager
							.getStreamVolume(AudioManager.STREAM_MUSIC);
					if (max > 0) {
						if (current < 0) {
							current = 0;
						}
						volume = current * 100 / max;
					}
				}

				long endListenTime = System.currentTimeMillis();
				long startListenTime = playRecord.startTime;
				ListenLogger.writeLog(ListenLogger.readLog());
				LogManager.appendLog(LogManager.formatOnlineEntry(currentChapter.getId(),
						startListenTime, endListenTime, playRecord.bitrate,
						AppUtils.getNetworkType(this), !currentChapter.isLocal(), volume));
				if (endListenTime > startListenTime) {
					long duration = (endListenTime - startListenTime);
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("online", currentChapter.isLocal() ? "off" : "on");
					params.put("bitrate", String.valueOf(playRecord.bitrate));
					// A null searchIndex is reported as 0 through valueOrDefault.
					params.put("fromsearchindex",
							String.valueOf(AppUtils
									.valueOrDefault(currentBook.searchIndex, 0)));
					MobclickAgent.onEventDuration(this, "lsdur", params, duration);
				}
			}
		}
	}

	@Override
	public final void onChapterStopped(Chapter chapter) {
		AppUtils.onPlayStopped();
		// Progress is saved before the stats so the summary carries the engine position at the
		// time of the stop.
		BookDataManager.getInstance().save(
				BookConverter.toSummary(currentBook, getCurrentTime(),
						getDuration()));
		reportPlaybackState();
		updateNotification(null, false);
		recordListenStats(chapter);
		if (currentBook == null || !currentBook.isExternal()) {
			RequestLauncher.sendBookRequest(statHandler,
					chapter.getBookId(), chapter.getId(), chapter.getType());
		}

	}

	@Override
	public final void onChapterError(Chapter chapter) {
		// Resets the save throttle, reports the stopped state and shows the connection error toast
		// only for streamed chapters, those with no local path.
		lastSavedPosition = -SAVE_POSITION_INTERVAL;
		AppUtils.onPlayStopped();
		reportPlaybackState();
		updateNotification(null, false);
		recordListenStats(chapter);
		if (chapter != null && TextUtils.isEmpty(chapter.getLocalPath())) {
			ToastHelper.makeText(PlayerService.this, R.string.http_connect_err,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Forwards the given int as the book state; nothing is sent without a current book.
	 */
	private void updateBookState(int state) {
		if (currentBook != null) {
			PlaybackManager.getInstance().notifyBookState(currentBook, state);
		}
	}

	private void reportPlaybackState() {
		if (currentBook != null) {
			Chapter chapter = currentBook.getChapter(currentBook.getCurrentChapterIndex());
			boolean isPlaying = isPlaying();
			if (chapter != null) {
				PlaybackManager.getInstance().notifyPlayState(chapter, isPlaying);
			}
		}
	}

	/**
	 * Writes both values to the current chapter and notifies listeners; setChapterPosition(0, 0)
	 * clears the position and the duration.
	 */
	private void setChapterPosition(int position, int duration) {
		if (currentBook != null) {
			Chapter chapter = currentBook.getChapter(currentBook.getCurrentChapterIndex());
			if (chapter != null) {
				chapter.setPosition(position);
				chapter.setDuration(duration);
				PlaybackManager.getInstance().notifyChapterChanged(chapter);
			}
		}
	}

	/**
	 * Saves position 0 for the finished chapter so it resumes from the start, then advances with
	 * playNext(false). If there is no next chapter, playback is marked stopped and SequenceManager
	 * gets message 2. Otherwise, for an online book whose new chapter is not downloaded, finishing
	 * the last free chapter sends message 1 when the book (mode 1) or the next chapter (mode 2) is
	 * still unpaid.
	 */
	@Override
	public final void onChapterCompleted(Chapter chapter) {
		if (chapter != null) {
			chapter.setPosition(0);
			BookDataManager.getInstance().save(
					BookConverter.toSummary(currentBook, 0, chapter.getDuration()));
		}
		boolean success = playNext(false);
		if (!success) {
			AppUtils.onPlayStopped();
			SequenceManager.getInstance().sendMessage(2);
		} else if (currentBook != null && !currentBook.isLocal()) {
			Chapter c = currentBook.getCurrentChapter();
			if (c == null || !isDownloaded(c)) {
				if (chapter != null && !TextUtils.isEmpty(chapter.getId())
						&& TextUtils.equals(chapter.getId(), currentChapterId)) {
					// the last free chapter has ended
					if (currentBook.getChargeMode() == 1) {
						if (!currentBook.isPurchased() && currentBook.price != 0) {
							SequenceManager.getInstance().sendMessage(1);
						}
					} else if (currentBook.getChargeMode() == 2) {
						c = currentBook.getCurrentChapter();
						if (chapter.isFree()) {
							if (c != null && !c.isPurchased() && !c.isFree()) {
								SequenceManager.getInstance().sendMessage(1);
							}
						}
					}
				}
			}
		}
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		reportPlaybackState();
		updateNotification(null, false);
		recordListenStats(chapter);
	}

	/**
	 * 加载当前播放书籍的封面
	 * 
	 * @param coverUrl
	 *            书籍的封面URL
	 */
	private void loadCover(String coverUrl) {
		// An empty URL refreshes the notification with force, dropping any cached cover; otherwise
		// ImageLoader fetches the image and CoverLoadCallback receives it.
		if (TextUtils.isEmpty(coverUrl)) {
			updateNotification(null, true);
		} else {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(
					coverUrl, new CoverLoadCallback(this));
		}
	}

	/**
	 * force clears the cached cover before a non-null bitmap replaces it, so calls with a null
	 * bitmap and no force keep the current cover. From Jelly Bean on the full layout is always
	 * used; older versions read the "use_simple" preference, which defaults to true.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void updateNotification(Bitmap bitmap, boolean force) {
		if (force) {
			coverBitmap = null;
		}
		if (bitmap != null) {
			coverBitmap = bitmap;

		}

		Notification notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.when = System.currentTimeMillis();
		notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
		boolean useSimple = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			useSimple = false;
		} else {
			SharedPreferences sp = getSharedPreferences("use_simple_notif",
					Context.MODE_PRIVATE);
			useSimple = sp.getBoolean("use_simple", true);
		}
		RemoteViews remoteViews;
		if (useSimple) {
			remoteViews = new RemoteViews(getPackageName(),
					R.layout.notification_play_simple);
		} else {
			remoteViews = new RemoteViews(getPackageName(),
					R.layout.notification_play_basic);
		}
		PendingIntent pending = null;
		Chapter chapter;
		// Buttons and book details are bound only when the book has an id and name and its current
		// chapter has a name; otherwise the notification only opens the main screen through
		// ACTION_NOTIFICATION_CLICK_MAIN.
		if (currentBook != null && !TextUtils.isEmpty(currentBook.getId())
				&& !TextUtils.isEmpty(currentBook.getName())
				&& (chapter = currentBook.getChapter(currentBook.getCurrentChapterIndex())) != null
				&& !TextUtils.isEmpty(chapter.getName())) {
			Book book = currentBook;
			Intent i = new Intent(ACTION_NOTIFICATION_CLICK);
			i.setPackage(getPackageName());
			i.putExtra("bookId", book.getId());
			i.putExtra("startingPage", 1);
			i.putExtra("isExternal", book.isExternal());
			// Every PendingIntent here uses request code 0 with FLAG_UPDATE_CURRENT; their
			// different actions keep them apart, while a repeat of the same action updates its
			// extras.
			pending = PendingIntent.getBroadcast(this, 0, i,
					PendingIntent.FLAG_UPDATE_CURRENT);

			Intent stopIntent = new Intent(ACTION_NOTIFICATION_STOP_CLICK);
			stopIntent.setPackage(getPackageName());
			PendingIntent stopPenIntent = PendingIntent.getBroadcast(this,
					0, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			bindNotificationViews(remoteViews, stopPenIntent, chapter, useSimple);
			// The expanded view repeats the regular bindings and adds the "last" button, which
			// sends ACTION_NOTIFICATION_LT_CLICK.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				RemoteViews extViews = new RemoteViews(getPackageName(),
						R.layout.notification_expanded);
				bindNotificationViews(extViews, stopPenIntent, chapter, useSimple);

				Intent ltIntent = new Intent(
						ACTION_NOTIFICATION_LT_CLICK);
				ltIntent.setPackage(getPackageName());
				PendingIntent ltPending = PendingIntent.getBroadcast(
						this, 0, ltIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				extViews.setOnClickPendingIntent(R.id.last, ltPending);
				notification.bigContentView = extViews;
			}
		} else {
			Intent i = new Intent(ACTION_NOTIFICATION_CLICK_MAIN);
			i.setPackage(getPackageName());
			pending = PendingIntent.getBroadcast(this, 0, i,
					PendingIntent.FLAG_UPDATE_CURRENT);
		}
		// Setting the content view and calling startForeground keeps the service in the foreground
		// and replaces the notification shown under the same id.
		if (pending != null) {
			notification.contentIntent = pending;
			notification.contentView = remoteViews;
			startForeground(R.id.notif_play, notification);
		}
	}

	/**
	 * Expects a non-null currentBook and chapter, which updateNotification checks first. The full
	 * layout gets stop, play/pause (icon and label follow isPlaying) and next buttons; the simple
	 * layout has every visible area open the book through ACTION_NOTIFICATION_CLICK_SIMPLE. Title,
	 * subtitle and any cached cover are set in both.
	 */
	private void bindNotificationViews(RemoteViews remoteViews,
			PendingIntent stopPenIntent, Chapter chapter, boolean useSimple) {
		if (!useSimple) {
			remoteViews.setOnClickPendingIntent(R.id.stop,
					stopPenIntent);
			if (isPlaying()) {
				remoteViews.setImageViewResource(R.id.play_pause,
						R.drawable.btn_stop_mini_normal);
			} else {
				remoteViews.setImageViewResource(R.id.play_pause,
						R.drawable.btn_play_mini_normal);
			}
			remoteViews.setTextViewText(R.id.play_pause_text,
					getString(isPlaying() ? R.string.pause : R.string.play_pause));

			Intent ppIntent = new Intent(ACTION_NOTIFICATION_PP_CLICK);
			ppIntent.setPackage(getPackageName());
			PendingIntent ppPendingIntent = PendingIntent.getBroadcast(
					this, 0, ppIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.play_pause,
					ppPendingIntent);

			Intent ntIntent = new Intent(ACTION_NOTIFICATION_NT_CLICK);
			ntIntent.setPackage(getPackageName());
			PendingIntent ntPending = PendingIntent.getBroadcast(this,
					0, ntIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.next, ntPending);

		} else {
			Book book = currentBook;
			Intent simpleClickIntent = new Intent(
					ACTION_NOTIFICATION_CLICK_SIMPLE);
			simpleClickIntent.setPackage(getPackageName());
			simpleClickIntent.putExtra("bookId", book.getId());
			simpleClickIntent.putExtra("startingPage", 1);
			simpleClickIntent.putExtra("isExternal", book.isExternal());
			PendingIntent pending = PendingIntent.getBroadcast(this, 0,
					simpleClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.icon, pending);
			remoteViews.setOnClickPendingIntent(R.id.container, pending);
			remoteViews.setOnClickPendingIntent(R.id.text_container,
					pending);
			remoteViews.setOnClickPendingIntent(R.id.title, pending);
			remoteViews.setOnClickPendingIntent(R.id.sub_title, pending);
		}
		remoteViews.setTextViewText(R.id.title, currentBook.getName());
		remoteViews.setTextViewText(R.id.sub_title, chapter.getName());
		if (coverBitmap != null) {
			remoteViews.setImageViewBitmap(R.id.icon, coverBitmap);
		}
	}

	/**
	 * Called from onCreate and again from requestOrder if the manager is missing; onDestroy
	 * removes the listener.
	 */
	private void initOrderManager() {
		orderManager = PaymentManager.getInstance();
		orderListener = new PayCallback(this);
		orderManager.addListener(orderListener);
	}

	/**
	 * Stops playback, reports the stopped state and rewinds the chapter to 0 while keeping its
	 * duration before asking for payment. It returns without a request if there is no current
	 * chapter or an order is already in progress. Mode 1 fills the PriceInfo from book fields and
	 * mode 2 from chapter fields; other modes request nothing.
	 */
	private void requestOrder() {
		if (playerEngine != null && currentBook != null) {
			stopPlayback();
			updateBookState(3);
			reportPlaybackState();
			Chapter chapter = currentBook.getCurrentChapter();
			if (chapter != null) {
				setChapterPosition(0, chapter.getDuration());
				if (!TextUtils.equals(currentBookId, currentBook.getId())) {
					DialogManager.dismissAll();
				}
			} else {
				return;
			}

			if (currentBook.isOrdering()) {
				return;
			}
			if (orderManager == null) {
				initOrderManager();
			}
			PriceInfo priceInfo = new PriceInfo();

			if (currentBook.getChargeMode() == 1) {
				priceInfo.count = 5;
				priceInfo.originalPrice = currentBook.price;
				priceInfo.month = currentBook.getId();
				priceInfo.status = currentBook.getName();
				priceInfo.tag = currentBook.getName();
				priceInfo.orderType = currentBook.searchIndex;
				priceInfo.bookId = "trialend";
				orderManager.requestPayment(this, priceInfo);
			} else if (currentBook.getChargeMode() == 2) {
				priceInfo.count = 6;
				priceInfo.originalPrice = chapter.getPrice();
				priceInfo.label = currentBook.getId();
				priceInfo.month = chapter.getId();
				priceInfo.status = chapter.getName();
				priceInfo.tag = chapter.getName();
				priceInfo.orderSource = DialogManager
						.getOrderSource();
				priceInfo.orderExtra = DialogManager
						.getOrderExtra();
				orderManager.requestPayment(this, priceInfo);
			}
		}
	}

	/**
	 * The subscription listener is added on first use only. Logged in, action 5 queries the order
	 * and action 6 purchases the chapter. Logged out, order state is reset instead, on the book
	 * for 5 and, for 6, on the chapter only when no order is running and the book has no sourceId.
	 */
	private void handleChapterAction(int action, String bookId, String chapId) {
		if (subscribeListener == null) {
			subscribeManager = OrderManager.getInstance();
			subscribeListener = new SubscribeCallback(PlayerService.this);
			subscribeManager.addListener(subscribeListener);
		}
		if (AppUtils.isLoggedIn()) {
			if (action == 5) {
				subscribeManager.queryOrder(bookId, 2);
			} else if (action == 6) {
				subscribeManager.purchaseBook(bookId, chapId);
			}
		} else {
			if (currentBook != null) {
				if (action == 5) {
					if (!currentBook.isOrdering()) {
						currentBook.resetOrder();
					}
				} else if (action == 6) {
					Chapter c = null;
					if (!currentBook.isOrdering()
							&& TextUtils.isEmpty(currentBook.sourceId)) {
						c = currentBook.findChapter(chapId);
					}
					if (c != null) {
						c.resetOrder();
					}
				}
			}
		}
	}

	/**
	 * Clears the purchase and sets unlocked to false, so the paid-content check in
	 * playCurrentChapter applies to this book again.
	 */
	public final void resetBookPurchase() {
		if (currentBook != null) {
			currentBook.clearPurchase();
			currentBook.unlocked = false;
		}

	}

	/**
	 * Clears price and purchase data on each non-null chapter of every loaded segment of the
	 * current book.
	 */
	public final void resetChapterPurchases() {
		if (currentBook != null) {
			for (Segment s : (List<Segment>) currentBook.getSegments()) {
				int size = s.chapters.size();
				for (int i = 0; i < size; i++) {
					Chapter c = (Chapter) s.chapters.get(i);
					if (c != null) {
						c.clearPrice();
						c.clearPurchase();
					}
				}
			}
		}
	}

	/**
	 * 判断章节是否被下载
	 * 
	 * @param chapter
	 *            ：需要判断的Chapter
	 * @return true 表示下载，false表示未下载
	 */
	private boolean isDownloaded(Chapter chapter) {
		// Matches tasks against the current book's id, not the chapter's own book id, and fetches
		// the task list if it is still null. Null entries are skipped; only finished tasks with a
		// file path count.
		boolean b = false;
		if (downloadTasks == null) {
			downloadTasks = DownloadManager.getInstance().getTasks();
		}
		for (int i = 0; i < downloadTasks.size(); i++) {
			if (downloadTasks.get(i) == null) {
				continue;
			}
			DownloadTask task = (DownloadTask) downloadTasks.get(i);
			if (TextUtils.equals(task.bookId, currentBook.getId())
					&& TextUtils.equals(task.chapterId, chapter.getId())
					&& task.state == DownloadTask.STATE_DONE && !TextUtils.isEmpty(task.filePath)) {
				b = true;
				break;
			}

		}
		return b;
	}

	/**
	 * Checks the book as a whole: with a loaded price, a purchased book plays and an unpurchased
	 * one goes to requestOrder; without one, handleChapterAction(5, sourceId, "") queries the
	 * order. currentBook must be non-null.
	 */
	private void playChapterFromSource() {
		if (currentBook.isPriceLoaded()) {
			if (currentBook.isPurchased()) {
				startChapterPlayback();
			} else {
				requestOrder();
			}
		} else {
			handleChapterAction(5, currentBook.sourceId, "");
		}
	}

	/**
	 * Only forwards the release to PlaybackManager.
	 */
	@Override
	public final void onEngineReleased() {
		PlaybackManager.getInstance().notifyReleased();
	}
}
