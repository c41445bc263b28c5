package com.elmevia.tyyd.playback;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elmevia.tyyd.TestServer;
import com.elmevia.tyyd.app.activities.*;
import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.settings.Settings;
import com.elmevia.tyyd.dz.j1bd1.config.AppConfig;
import com.elmevia.tyyd.dz.j1bd1.play.data.Book;
import com.elmevia.tyyd.dz.j1bd1.play.data.BookDataManager;
import com.elmevia.tyyd.dz.j1bd1.play.data.BookSummary;
import com.elmevia.tyyd.dz.j1bd1.play.data.Chapter;
import com.elmevia.tyyd.dz.j1bd1.bookdetail.BasePage;
import com.elmevia.tyyd.play.PlaybackManager;
import com.elmevia.tyyd.play.PlayerService;
import com.elmevia.tyyd.server.Backend;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

// Book detail and playback (jobs P1-P6) through PlayerActivity, PlaybackManager, PlayerService and the
// MediaPlayer engine against the backend stand-in. Chapters last 60 s here (the host's media info).
@RunWith(RobolectricTestRunner.class)
public class PlaybackJobsTest {
	static final String AUDIO = "http://download.example:8080/audio/";
	final List<DataSource> sources = new ArrayList<>();
	Application app;
	ServiceController<PlayerService> controller;
	PlayerService service;

	@Before
	public void setUp() {
		TestServer.start();
		app = RuntimeEnvironment.getApplication();
		AppConfig.setRuid("");
		BookDataManager.getInstance().setServiceStopped(true); // records of earlier tests are gone with their storage
		ShadowMediaPlayer.setMediaInfoProvider(s -> {
			sources.add(s);
			return new ShadowMediaPlayer.MediaInfo(60000, 0);
		});
	}

	@After
	public void tearDown() {
		if (controller != null) controller.destroy();
	}

	/** Starts the service as Android would on the app's first startService. */
	PlayerService service() {
		controller = Robolectric.buildService(PlayerService.class).create();
		return service = controller.get();
	}

	/** Delivers the intents the app sent to the service, then lets the main looper run. */
	void drain() {
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;)
			if (i.getComponent().getClassName().equals(PlayerService.class.getName())) service.onStartCommand(i, 0, 1);
		idle(0);
	}

	static void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	Intent next() {
		TestServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		return shadowOf(app).getNextStartedActivity();
	}

	PlayerActivity player(Intent i) {
		assertEquals(PlayerActivity.class.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(PlayerActivity.class, i).setup().get();
	}

	static View page(PlayerActivity a, String field) {
		return ((BasePage) ReflectionHelpers.getField(a, field)).getView();
	}

	static Chapter current() {
		return PlaybackManager.getInstance().getState().book.getCurrentChapter();
	}

	void awaitPlaying(String chapterId) {
		TestServer.await(() -> service.isPlaying() && chapterId.equals(PlaybackManager.getInstance().getCurrentPlayInfo().chapterId));
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void click(View root, int id) {
		root.findViewById(id).performClick();
	}

	static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
		idle(0);
	}

	// P1: the detail page from a `contentId:` link (the manifest routes it), its first chapters and labels;
	// a chapter row plays it and opens the player page
	@Test
	public void detailPageFromLink() {
		service();
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("contentId:1002"));
		assertEquals(PlayerActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
		PlayerActivity a = Robolectric.buildActivity(PlayerActivity.class, link.setClassName(app, PlayerActivity.class.getName())).setup().get();
		View detail = page(a, "bookDetailPage");
		TextView name = detail.findViewById(R.id.book_name);
		TestServer.await(() -> "Rain over the Harbour".equals(name.getText().toString()));
		assertEquals(a.getString(R.string.trial), ((TextView) detail.findViewById(R.id.trial_text)).getText().toString());
		ViewGroup rows = detail.findViewById(R.id.chapter_list); // the first 3 chapters, then "more"
		TestServer.await(() -> rows.getChildAt(2).getVisibility() == View.VISIBLE);
		assertEquals("Chapter 1", ((TextView) rows.getChildAt(0).findViewById(R.id.chapter_title)).getText().toString());
		rows.getChildAt(1).performClick();
		Intent open = next();
		assertEquals(1, open.getIntExtra("startingPage", 0));
		drain();
		awaitPlaying("100202");
	}

	// P1: a `yqts://playbook` link opens the player page and plays the chapter from the given position; the
	// notification shows the book and its click opens the player page again
	@Test
	public void playbookLinkAndNotification() {
		service();
		assertTrue(PlayerActivity.handlePlaybookUri("yqts://playbook?bookid=1001&chapterid=100103&position=20000&play=1", new HashMap()));
		PlayerActivity a = player(next());
		drain();
		awaitPlaying("100103");
		idle(1000);
		assertTrue(current().getPosition() >= 20000);
		Notification n = shadowOf(service).getLastForegroundNotification();
		Intent click = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(PlayerService.ACTION_NOTIFICATION_CLICK, click.getAction());
		app.sendBroadcast(click);
		idle(0);
		Intent open = next();
		assertEquals("1001", open.getStringExtra("bookId"));
		assertTrue(open.getBooleanExtra("fromNotification", false));
		player(open);
	}

	// P2: the chapter list page loads the next page when its last row shows, then drops the footer
	@Test
	public void chapterListPaging() {
		PlayerActivity.start(app, "1010", 2);
		PlayerActivity a = player(next());
		ListView list = page(a, "playListPage").findViewById(R.id.listview);
		TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 21); // 20 chapters + footer
		assertEquals(1, list.getFooterViewsCount());
		list.setSelection(20);
		ReflectionHelpers.callInstanceMethod(list, "reportScrollStateChange", ReflectionHelpers.ClassParameter.from(int.class, 1));
		TestServer.await(() -> list.getAdapter().getCount() == 22);
		assertEquals(0, list.getFooterViewsCount());
		assertEquals("Chapter 22", ((Chapter) list.getItemAtPosition(21)).getName());
	}

	// P3: a chapter tapped in the list plays through PlaybackManager, PlayerService and the engine; pause and
	// resume, seek, forward and rewind, next and previous from the player page, the next chapter on completion
	@Test
	public void playAndControl() {
		service();
		PlayerActivity.start(app, "1001", 2);
		PlayerActivity a = player(next());
		ListView list = page(a, "playListPage").findViewById(R.id.listview);
		TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 8);
		list.performItemClick(null, 1, 1);
		drain();
		awaitPlaying("100102");
		View p = page(a, "playPage");
		click(p, R.id.play_pause);
		drain();
		assertFalse(service.isPlaying());
		click(p, R.id.play_pause);
		drain();
		awaitPlaying("100102");
		PlaybackManager.seekToFraction(a, 0.5f);
		drain();
		assertEquals(30000, current().getPosition());
		click(p, R.id.forward);
		drain();
		assertEquals(45000, current().getPosition(), 1000); // +-15 s from the shown position, which moves on while it plays
		click(p, R.id.rewind);
		drain();
		assertEquals(30000, current().getPosition(), 1000);
		click(p, R.id.next);
		drain();
		awaitPlaying("100103");
		click(p, R.id.previous);
		drain();
		awaitPlaying("100102");
		idle(61000);
		awaitPlaying("100103");
	}

	/** Opens the book's player page and, once it shows the book, taps its play button. */
	void tapPlay(String bookId, String name) {
		PlayerActivity.start(app, bookId, 1);
		View p = page(player(next()), "playPage");
		TestServer.await(() -> name.equals(((TextView) p.findViewById(R.id.title)).getText().toString()));
		click(p, R.id.play_pause);
		drain();
	}

	// P3 + P5: the player page's play button starts the shown book when the service holds another one (at its
	// saved chapter and position once it has a record), and pauses or resumes it when the service holds it
	@Test
	public void playStartsTheShownBook() {
		service();
		PlaybackManager.play(app, new Book("1001"));
		drain();
		awaitPlaying("100101");
		tapPlay("1002", "Rain over the Harbour");
		awaitPlaying("100201");
		idle(6000);
		tapPlay("1002", "Rain over the Harbour");
		assertFalse(service.isPlaying());
		int saved = BookDataManager.findByBookId("1002", BookDataManager.getInstance().getBookList()).position;
		assertTrue(saved >= 5000);
		tapPlay("1001", "The Silent Garden");
		awaitPlaying("100101");
		tapPlay("1002", "Rain over the Harbour");
		awaitPlaying("100201");
		assertTrue(current().getPosition() >= saved);
	}

	// Rule of P3: a chapter page that fails is asked for again, up to three times, and the book then plays
	@Test
	public void failedPageIsAskedAgain() {
		Backend.Action pages = ReflectionHelpers.<java.util.Map<String, Backend.Action>>getField(Backend.get(), "actions").get("getaudiolist");
		int[] asked = { 0 };
		Backend.get().on("getaudiolist", c -> {
			if (++asked[0] <= 3) c.fail(1099, "busy"); else pages.handle(c);
		});
		try {
			service();
			PlaybackManager.play(app, new Book("1001"));
			drain();
			awaitPlaying("100101");
			assertEquals(4, asked[0]);
		} finally {
			Backend.get().on("getaudiolist", pages);
		}
	}

	// Rules of P3: moving past the last loaded chapter loads the next page; the last and the first chapter say
	// so; a seek ratio outside 0..1 moves on; a rewind before 0 does nothing; a failed chapter reports its error
	@Test
	public void chapterRules() {
		service();
		Book book = new Book("1010");
		book.setCurrentChapterId("101020");
		PlaybackManager.play(app, book);
		drain();
		awaitPlaying("101020");
		PlaybackManager.playNext(app);
		drain();
		awaitPlaying("101021"); // on page 2
		PlaybackManager.seekToFraction(app, 1f);
		drain();
		awaitPlaying("101022");
		PlaybackManager.playNext(app);
		drain();
		assertEquals(app.getString(R.string.already_last_chapter), toast());
		assertTrue(service.isPlaying());
		book = new Book("1010");
		book.setCurrentChapterId("101001");
		PlaybackManager.play(app, book);
		drain();
		awaitPlaying("101001");
		PlaybackManager.playPrevious(app);
		drain();
		assertEquals(app.getString(R.string.already_first_chapter), toast());
		PlayerActivity.start(app, "1010", 1);
		PlayerActivity a = player(next());
		View p = page(a, "playPage");
		PlaybackManager.seekTo(app, 10000);
		drain();
		click(p, R.id.rewind);
		assertNull(shadowOf(app).peekNextStartedService());
		assertTrue(current().getPosition() >= 10000); // not rewound (the player plays on)
		ShadowMediaPlayer.addException(DataSource.toDataSource(AUDIO + "1010/101002_32.wav"), new IOException("gone"));
		click(p, R.id.next);
		drain();
		assertFalse(service.isPlaying());
		assertEquals(app.getString(R.string.http_connect_err), toast());
	}

	// P4: notification buttons, media button, unplugged headset, audio focus, lock screen, sleep timer
	@Test
	public void backgroundPlayback() {
		service();
		Book book = new Book("1001");
		PlaybackManager.play(app, book);
		drain();
		awaitPlaying("100101");
		String pkg = app.getPackageName();
		app.sendBroadcast(new Intent(PlayerService.ACTION_NOTIFICATION_PP_CLICK).setPackage(pkg));
		idle(0);
		assertFalse(service.isPlaying());
		app.sendBroadcast(new Intent(PlayerService.ACTION_NOTIFICATION_PP_CLICK).setPackage(pkg));
		idle(0);
		awaitPlaying("100101");
		app.sendBroadcast(new Intent(PlayerService.ACTION_NOTIFICATION_NT_CLICK).setPackage(pkg));
		idle(0);
		awaitPlaying("100102");
		app.sendBroadcast(new Intent(PlayerService.ACTION_NOTIFICATION_LT_CLICK).setPackage(pkg));
		idle(0);
		awaitPlaying("100101");
		app.sendOrderedBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
				.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK)), null);
		idle(0);
		assertFalse(service.isPlaying());
		app.sendOrderedBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
				.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT)), null);
		idle(0);
		awaitPlaying("100102");
		app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		idle(0);
		assertFalse(service.isPlaying());
		PlaybackManager.togglePlay(app);
		drain();
		awaitPlaying("100102");
		AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE))
				.getLastAudioFocusRequest().listener;
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		assertFalse(service.isPlaying());
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		idle(0);
		awaitPlaying("100102");
		// lock screen only when its setting is on
		Settings.setLockScreen(false);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle(0);
		assertNull(shadowOf(app).peekNextStartedActivity());
		Settings.setLockScreen(true);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle(0);
		Intent lock = next();
		assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
		Robolectric.buildActivity(LockScreenActivity.class, lock).setup();
		// the sleep timer's alarm stops playback (the host lists the running service)
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, PlayerService.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
		Settings.setTimer(10);
		app.sendBroadcast(new Intent("GGReceiver").setPackage(pkg).putExtra("time", 10));
		idle(0);
		drain();
		assertFalse(service.isPlaying());
		assertEquals(0, Settings.getTimer());
	}

	// P5: the position is saved while playing and on pause, a new service resumes the book at it, the history
	// lists it; a row opens the book's detail page and delete removes the record
	@Test
	public void listenRecords() {
		service();
		Book book = new Book("1001");
		book.setCurrentChapterId("100103");
		PlaybackManager.play(app, book);
		drain();
		awaitPlaying("100103");
		idle(6000);
		BookSummary saved = BookDataManager.findByBookId("1001", BookDataManager.getInstance().getBookList());
		assertEquals("100103", saved.chapterId);
		assertTrue(saved.position >= 5000);
		idle(6000);
		PlaybackManager.togglePlay(app);
		drain();
		assertTrue(saved.position >= 12000);
		int position = saved.position;
		TestServer.drain(); // the answers of the old service's requests arrive before it goes
		controller.destroy();
		// a new service resumes at the saved chapter and position
		service();
		TestServer.drain(); // the saved book's chapters load before the play is asked for
		PlaybackManager.play(app, new Book("1001"));
		drain();
		awaitPlaying("100103");
		idle(1000);
		assertTrue(current().getPosition() >= position);
		// the history list shows it: a row opens the detail page, delete removes it
		MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView nav = host.findViewById(R.id.navi_list);
		nav.performItemClick(nav.getAdapter().getView(2, null, nav), 2, 2); // the menu's history
		idle(1000);
		ListView list = (ListView) host.getSupportFragmentManager().findFragmentByTag("TAG_HISTORY").getView().findViewById(R.id.listview);
		TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		Intent detail = next();
		assertEquals("1001", detail.getStringExtra("bookId"));
		assertEquals(0, detail.getIntExtra("startingPage", -1));
		PlayerActivity a = player(detail);
		assertEquals(a.getString(R.string.resume_listen), ((TextView) page(a, "bookDetailPage").findViewById(R.id.trial_text)).getText().toString());
		list.getAdapter().getView(0, null, list).findViewById(R.id.more_favorite).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_sure).performClick();
		idle(0);
		assertNull(BookDataManager.findByBookId("1001", BookDataManager.getInstance().getBookList()));
		assertEquals(0, list.getAdapter().getCount());
	}

	// P6: rating (a second rating is answered "already rated"), the discussion screen from the title bar, and
	// the audio quality setting choosing the stream
	@Test
	public void rateDiscussAndQuality() {
		Backend.User u = Backend.get().addUser("p" + System.nanoTime(), "pw");
		AppConfig.setRuid(u.ruid);
		AppConfig.setUserName(u.userName);
		service();
		PlayerActivity.start(app, "1004", 1);
		PlayerActivity a = player(next());
		View p = page(a, "playPage");
		TestServer.await(() -> "Letters at Midnight".equals(((TextView) p.findViewById(R.id.title)).getText().toString()));
		View bar = p.findViewById(R.id.rating_bar);
		tap(bar);
		TestServer.await(() -> toast() != null && toast().startsWith(a.getString(R.string.thanks_for_rating).substring(0, 5)));
		tap(bar);
		assertEquals(a.getString(R.string.you_have_rated), toast());
		PlayerActivity again = player(new Intent(app, PlayerActivity.class).putExtra("bookId", "1004").putExtra("startingPage", 1));
		View p2 = page(again, "playPage");
		TestServer.await(() -> "Letters at Midnight".equals(((TextView) p2.findViewById(R.id.title)).getText().toString()));
		tap(p2.findViewById(R.id.rating_bar));
		TestServer.await(() -> "You have already rated this book".equals(toast()));
		// discussion
		click(p2, R.id.sub_title);
		Intent discuss = next();
		assertEquals(DiscussActivity.class.getName(), discuss.getComponent().getClassName());
		assertEquals("1004", discuss.getStringExtra("bookId"));
		assertEquals("play", discuss.getStringExtra("entryPage"));
		DiscussActivity d = Robolectric.buildActivity(DiscussActivity.class, discuss).setup().get();
		((TextView) d.findViewById(R.id.edit)).setText("Lovely voice");
		click(d.getWindow().getDecorView(), R.id.button_send);
		ListView comments = d.findViewById(R.id.listview);
		TestServer.await(() -> comments.getAdapter().getCount() == 1);
		assertTrue(comments.getAdapter().getItem(0).toString().endsWith("Lovely voice"));
		// audio quality: low picks the 32 kbit/s stream, high the 64 kbit/s one
		Settings.setAudioQuality(Settings.LOW_QUALITY);
		Book book = new Book("1004");
		PlaybackManager.play(app, book);
		drain();
		awaitPlaying("100401");
		assertEquals(DataSource.toDataSource(AUDIO + "1004/100401_32.wav"), sources.get(sources.size() - 1));
		Settings.setAudioQuality(Settings.HIGH_QUALITY);
		PlaybackManager.playNext(app);
		drain();
		awaitPlaying("100402");
		assertEquals(DataSource.toDataSource(AUDIO + "1004/100402.wav"), sources.get(sources.size() - 1));
	}
}
