package com.elmevia.tyyd.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmevia.tyyd.TestServer;
import com.elmevia.tyyd.app.activities.DownloadSelectionActivity;
import com.elmevia.tyyd.app.activities.MainActivity;
import com.elmevia.tyyd.app.activities.PlayerActivity;
import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.j1bd1.adapters.downloaded.DownloadItem;
import com.elmevia.tyyd.dz.j1bd1.config.AppConfig;
import com.elmevia.tyyd.dz.j1bd1.download.DownloadHelper;
import com.elmevia.tyyd.dz.j1bd1.download.DownloadListener;
import com.elmevia.tyyd.dz.j1bd1.download.DownloadManager;
import com.elmevia.tyyd.dz.j1bd1.download.DownloadTask;
import com.elmevia.tyyd.dz.j1bd1.play.data.Book;
import com.elmevia.tyyd.dz.j1bd1.play.data.BookDataManager;
import com.elmevia.tyyd.dz.j1bd1.play.data.Chapter;
import com.elmevia.tyyd.play.PlaybackManager;
import com.elmevia.tyyd.play.PlayerService;
import com.elmevia.tyyd.server.Backend;
import com.elmevia.tyyd.share.dialogs.CustomDialog;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

// Downloads (jobs D1-D3) through the selection screen, DownloadManager, PlayerService and the downloads
// page against the backend stand-in.
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {
	static final String AUDIO = "http://download.example:8080/audio/";
	final List<DataSource> sources = new ArrayList<>();
	final List<String> states = new ArrayList<>(); // bookId/chapterId:state of each state change reported
	final DownloadListener recorder = new DownloadListener() {
		public void onDownloadsReset() {}
		public void onDownloadsUpdated() {}
		public void onDownloadStateChanged(DownloadTask t, boolean progressOnly) {
			if (!progressOnly) states.add(t.bookId + "/" + t.chapterId + ":" + t.state);
		}
	};
	Application app;

	@Before
	public void setUp() {
		TestServer.start();
		app = RuntimeEnvironment.getApplication();
		AppConfig.setRuid("10001");
		AppConfig.setUserName("demo");
		Backend.get().userByRuid("10001").paid.clear();
		BookDataManager.getInstance().setServiceStopped(true);
		ShadowMediaPlayer.setMediaInfoProvider(s -> {
			sources.add(s);
			return new ShadowMediaPlayer.MediaInfo(60000, 0);
		});
		DownloadManager.getInstance().addListener(recorder);
	}

	File file(String book, String chapter) {
		return new File(app.getFilesDir(), "downloads/" + book + "/" + chapter + ".wav");
	}

	static List<String> ids(String book) {
		List<String> l = new ArrayList<>();
		for (Object o : DownloadManager.getInstance().getTasks())
			if (((DownloadTask) o).bookId.equals(book)) l.add(((DownloadTask) o).chapterId + ":" + ((DownloadTask) o).state);
		return l;
	}

	void awaitState(String task, int state) {
		TestServer.await(() -> states.contains(task + ":" + state));
	}

	DownloadSelectionActivity selection(Intent i) {
		assertEquals(DownloadSelectionActivity.class.getName(), i.getComponent().getClassName());
		ActivityController<DownloadSelectionActivity> c = Robolectric.buildActivity(DownloadSelectionActivity.class, i).create();
		View sure = c.get().findViewById(R.id.button_sure);
		assertFalse(sure.isClickable()); // until the ordered chapters answer
		c.start().postCreate(null).resume().visible();
		TestServer.await(sure::isClickable);
		return c.get();
	}

	static ListView list(DownloadSelectionActivity a, int rows) {
		ListView l = (ListView) a.findViewById(R.id.listview);
		TestServer.await(() -> l.getAdapter().getCount() >= rows);
		return l;
	}

	static void tap(ListView l, int pos) {
		l.performItemClick(l.getAdapter().getView(pos, null, l), pos, pos);
	}

	/** Plays the book through the service as the app does; returns what the player was given. */
	List<DataSource> play(String bookId) {
		PlaybackManager.play(app, new Book(bookId));
		return played();
	}

	/** Hands the service the requests the app sent it; returns what the player was given. */
	List<DataSource> played() {
		PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;)
			if (i.getComponent().getClassName().equals(PlayerService.class.getName())) service.onStartCommand(i, 0, 1);
		TestServer.await(() -> !sources.isEmpty());
		return sources;
	}

	static ArrayList<Chapter> chapter(String book, String id, String url) {
		return new ArrayList<>(Arrays.asList(new Chapter(id, "Chapter", "64@" + url, 60000, book, 0, 0, 0)));
	}

	/** Stores a task as DownloadManager saves it; a finished one gets its file. */
	void save(String book, String name, String chapter, int state, long time) throws Exception {
		File f = file(book, chapter);
		if (state == DownloadTask.STATE_DONE) {
			f.getParentFile().mkdirs();
			f.createNewFile();
		}
		app.getSharedPreferences("downloads", 0).edit().putString(book + "/" + chapter, new JSONObject().put("bookId", book)
				.put("bookName", name).put("chapterId", chapter).put("url", AUDIO + book + "/" + chapter + ".wav")
				.put("state", state).put("filePath", state == DownloadTask.STATE_DONE ? f.getPath() : null).put("updateTime", time)
				.toString()).commit();
	}

	/** The rows of the downloads page: a header's title, or a book's name and description. */
	static List<String> rows(ListView l) {
		List<String> r = new ArrayList<>();
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			View v = l.getAdapter().getView(i, null, l);
			r.add(v instanceof TextView ? ((TextView) v).getText().toString()
					: ((TextView) v.findViewById(R.id.text_1)).getText() + "|" + ((TextView) v.findViewById(R.id.text_2)).getText());
		}
		return r;
	}

	static void mobileNetwork(Context c) {
		shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
	}

	// D1: the detail page's download opens the selection; pages of chapters are appended as the list scrolls,
	// confirm waits for the ordered chapters, on a mobile network the tip shows, then the chosen chapters download.
	@Test
	public void selectionScreen() {
		PlayerActivity p = Robolectric.buildActivity(PlayerActivity.class,
				new Intent().putExtra("bookId", "1010").putExtra("startingPage", 0)).setup().get();
		p.findViewById(R.id.download).performClick();
		DownloadSelectionActivity a = selection(shadowOf(p).getNextStartedActivity());
		ListView l = list(a, 20);
		assertEquals(21, l.getAdapter().getCount()); // page 1 and the "more" footer
		for (int pass = 0; pass < 2; pass++) {
			l.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			l.layout(0, 0, 480, 800);
			l.setSelection(l.getCount() - 1);
		}
		((AbsListView.OnScrollListener) ReflectionHelpers.getField(l, "mOnScrollListener")).onScrollStateChanged(l, 0);
		TestServer.await(() -> l.getAdapter().getCount() == 22); // page 2 appended, footer gone
		assertEquals("Chapter 22", ((TextView) l.getAdapter().getView(21, null, l).findViewById(R.id.file)).getText().toString());
		tap(l, 0);
		tap(l, 21);
		l.setSelection(21);
		mobileNetwork(a);
		a.findViewById(R.id.button_sure).performClick();
		assertEquals(a.getString(R.string.download_tip), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the list as it shows at the confirm
		awaitState("1010/101001", DownloadTask.STATE_DONE);
		awaitState("1010/101022", DownloadTask.STATE_DONE);
		assertEquals(Arrays.asList("101001:4", "101022:4"), ids("1010"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View row = l.getChildAt(21 - l.getFirstVisiblePosition()); // the row on screen followed its download
		assertEquals(a.getString(R.string.download_done), ((TextView) row.findViewById(R.id.ticker)).getText().toString());
		assertEquals(1f, (float) ReflectionHelpers.getField(row.findViewById(R.id.progress), "progress"), 0f);
		assertTrue(file("1010", "101022").length() > 44);
	}

	// Rule: a paid chapter downloads only when GetAllChapterOrderInfo lists it as ordered; the others are refused.
	@Test
	public void paidChapterNotOrderedDoesNotDownload() {
		Backend.get().markPaid("10001", "100203");
		DownloadSelectionActivity.start(app, new Book("1002"));
		DownloadSelectionActivity a = selection(shadowOf(app).getNextStartedActivity());
		ListView l = list(a, 8);
		tap(l, 0); // free
		tap(l, 2); // paid, ordered
		tap(l, 3); // paid, not ordered
		a.findViewById(R.id.button_sure).performClick();
		assertEquals(a.getString(R.string.download_not_ordered, 2, 1), ShadowToast.getTextOfLatestToast());
		awaitState("1002/100201", DownloadTask.STATE_DONE);
		awaitState("1002/100203", DownloadTask.STATE_DONE);
		assertEquals(Arrays.asList("100201:4", "100203:4"), ids("1002"));
		assertFalse(file("1002", "100204").exists());
	}

	// D2: a task left unfinished (as a quit leaves it) is restored at the next start, runs in the background, reports
	// its states and writes the file; the finished chapter then plays from the file instead of the stream.
	@Test
	public void managerRestoresRunsAndPlaysFromFile() throws Exception {
		save("1001", "The Silent Garden", "100101", DownloadTask.STATE_RUNNING, 1);
		new DownloadManager().addListener(recorder); // the next start
		DownloadHelper.init(app);
		awaitState("1001/100101", DownloadTask.STATE_DONE);
		assertEquals(Arrays.asList("1001/100101:1", "1001/100101:4"), states);
		File f = file("1001", "100101");
		assertTrue(f.length() > 44);
		assertTrue(app.getSharedPreferences("downloads", 0).getString("1001/100101", "").contains("\"state\":4"));
		assertEquals(DataSource.toDataSource(f.getAbsolutePath()), play("1001").get(0));
	}

	// Rule: a download that fails is reported as failed, leaves no file, and its chapter plays from the stream.
	@Test
	public void failedDownloadIsReportedAndStreamed() {
		DownloadManager.init();
		DownloadManager.startDownload(new Book("1001"), null, chapter("1001", "100101", AUDIO + "1001/gone"));
		awaitState("1001/100101", DownloadTask.STATE_FAILED);
		assertFalse(file("1001", "100101").exists());
		assertTrue(ReflectionHelpers.<String>getField(play("1001").get(0), "dataSource").startsWith(AUDIO + "1001/100101"));
	}

	/** Answers one download with a sixth of the length it announces, then closes once released. */
	static void cutOff(ServerSocket server, CountDownLatch release) {
		new Thread(() -> {
			try (Socket s = server.accept()) {
				s.getInputStream().read(new byte[8192]);
				s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 614400\r\n\r\n".getBytes());
				s.getOutputStream().write(new byte[98304]);
				release.await();
			} catch (IOException | InterruptedException e) {
			}
		}).start();
	}

	// Rule: a transfer the server cuts off short of the length it announced fails and leaves no file.
	@Test
	public void cutOffTransferFails() throws Exception {
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			cutOff(server, new CountDownLatch(0));
			DownloadManager.init();
			DownloadManager.startDownload(new Book("1001"), null, chapter("1001", "100101", "http://127.0.0.1:" + server.getLocalPort() + "/100101.wav"));
			awaitState("1001/100101", DownloadTask.STATE_FAILED);
		}
		assertFalse(file("1001", "100101").exists());
	}

	// D3 with its rules: the downloads page groups the books by date (today, yesterday, 7 days, 30 days, older) with
	// "done of total"; a long press asks to delete, and the delete removes that book's tasks and files only.
	@Test
	public void downloadsPage() throws Exception {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		long midnight = c.getTimeInMillis(), day = 86400000L;
		save("1001", "The Silent Garden", "100101", DownloadTask.STATE_DONE, System.currentTimeMillis());
		save("1001", "The Silent Garden", "100102", DownloadTask.STATE_FAILED, midnight + 1000);
		save("1004", "Letters at Midnight", "100401", DownloadTask.STATE_DONE, midnight - day / 2);
		save("1007", "Rivers of the Tang", "100701", DownloadTask.STATE_DONE, midnight - 3 * day);
		save("1010", "The Kite and the Wind", "101001", DownloadTask.STATE_DONE, midnight - 20 * day);
		save("1005", "Empires of Bronze", "100501", DownloadTask.STATE_DONE, midnight - 60 * day);
		DownloadHelper.init(app); // as at the start
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView l = downloads(m);
		String all = m.getString(R.string.downloaded_book_description_all_done, 1);
		List<String> older = Arrays.asList(m.getString(R.string.yesterday), "Letters at Midnight|" + all,
				m.getString(R.string.last_seven), "Rivers of the Tang|" + all, m.getString(R.string.last_30_day),
				"The Kite and the Wind|" + all, m.getString(R.string.other_days), "Empires of Bronze|" + all);
		List<String> expected = new ArrayList<>(Arrays.asList(m.getString(R.string.today),
				"The Silent Garden|" + m.getString(R.string.downloaded_book_description_format, 2, 1)));
		expected.addAll(older);
		assertEquals(expected, rows(l));
		l.getAdapter().getView(1, null, l).findViewById(R.id.more_favorite).performClick(); // the row's delete icon
		ShadowDialog.getLatestDialog().findViewById(R.id.button_sure).performClick();
		assertEquals(older, rows(l));
		assertFalse(file("1001", "100101").exists());
		assertTrue(file("1004", "100401").exists());
		assertEquals(4, app.getSharedPreferences("downloads", 0).getAll().size());
		DownloadManager.startDownload(new Book("1004"), null, chapter("1004", "100402", AUDIO + "1004/100402.wav"));
		older.set(0, m.getString(R.string.today));
		older.set(1, "Letters at Midnight|" + m.getString(R.string.downloaded_book_description_all_done, 2));
		TestServer.await(() -> rows(l).equals(older)); // the page follows the download
	}

	/** Opens the downloads page from the menu. */
	ListView downloads(MainActivity m) {
		ListView nav = (ListView) m.findViewById(R.id.navi_list);
		nav.performItemClick(nav.getAdapter().getView(1, null, nav), 1, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		ListView l = (ListView) m.getSupportFragmentManager().findFragmentByTag("TAG_DOWMLOAD").getView().findViewById(R.id.listview);
		TestServer.await(() -> l.getAdapter() != null);
		return l;
	}

	// D2/D3: a tapped book on the downloads page shows its chapters in order; a failed one is queued again through
	// the confirm dialog, a finished one plays from its file and is then marked as playing.
	@Test
	public void bookChaptersOnDownloadsPage() throws Exception {
		save("1001", "The Silent Garden", "100102", DownloadTask.STATE_FAILED, 2);
		save("1001", "The Silent Garden", "100101", DownloadTask.STATE_DONE, 1);
		DownloadHelper.init(app);
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		downloads(m).performItemClick(null, 1, 1);
		ListView chapters = (ListView) ((CustomDialog) ShadowDialog.getLatestDialog()).getContent();
		assertEquals("100101", ((DownloadItem) chapters.getAdapter().getItem(0)).task.chapterId);
		assertEquals("100102", ((DownloadItem) chapters.getAdapter().getItem(1)).task.chapterId);
		tap(chapters, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_sure).performClick();
		awaitState("1001/100102", DownloadTask.STATE_DONE);
		assertTrue(file("1001", "100102").length() > 44);
		tap(chapters, 0);
		assertEquals(DataSource.toDataSource(file("1001", "100101").getAbsolutePath()), played().get(0));
		TestServer.await(() -> chapters.getAdapter().getView(0, null, chapters).findViewById(R.id.ticker).getVisibility() == View.VISIBLE);
		downloads(m).performItemClick(null, 1, 1); // opened again while it plays: marked from the start
		ListView again = (ListView) ((CustomDialog) ShadowDialog.getLatestDialog()).getContent();
		assertEquals(View.VISIBLE, again.getAdapter().getView(0, null, again).findViewById(R.id.ticker).getVisibility());
	}

	// Rule: a read that quit interrupts leaves its task waiting, saved so, not failed.
	@Test
	public void quitDuringReadKeepsTaskWaiting() throws Exception {
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		CountDownLatch quit = new CountDownLatch(1);
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			cutOff(server, quit);
			DownloadManager.init();
			DownloadManager.startDownload(new Book("1001"), null, chapter("1001", "100101", "http://127.0.0.1:" + server.getLocalPort() + "/100101.wav"));
			awaitState("1001/100101", DownloadTask.STATE_RUNNING);
			m.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
			ReflectionHelpers.<android.app.Dialog>getField(m, "exitDialog").findViewById(R.id.quit).performClick();
			quit.countDown();
			awaitState("1001/100101", DownloadTask.STATE_WAITING);
		}
		assertFalse(states.contains("1001/100101:" + DownloadTask.STATE_FAILED));
		assertTrue(app.getSharedPreferences("downloads", 0).getString("1001/100101", "").contains("\"state\":0"));
	}

	// D3 quit: the menu's quit stops the download thread; the unfinished tasks stay saved, and one asked for again
	// from the book's chapters on the downloads page runs with the others.
	@Test
	public void quitStopsDownloads() {
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		DownloadManager.init();
		ExecutorService worker = ReflectionHelpers.getField(DownloadManager.getInstance(), "worker");
		worker.execute(() -> {
			try {
				Thread.sleep(30000);
			} catch (InterruptedException e) {
			}
		}); // keeps the task queued
		ArrayList<Chapter> two = chapter("1001", "100101", AUDIO + "1001/100101.wav");
		two.addAll(chapter("1001", "100102", AUDIO + "1001/100102.wav"));
		DownloadManager.startDownload(new Book("1001"), null, two);
		m.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		ReflectionHelpers.<android.app.Dialog>getField(m, "exitDialog").findViewById(R.id.quit).performClick();
		assertTrue(m.isFinishing());
		assertTrue(worker.isShutdown());
		assertEquals(Arrays.asList("100101:0", "100102:0"), ids("1001"));
		assertTrue(app.getSharedPreferences("downloads", 0).getString("1001/100101", "").contains("\"state\":0"));
		downloads(Robolectric.buildActivity(MainActivity.class).setup().get()).performItemClick(null, 1, 1); // the app opened again
		tap((ListView) ((CustomDialog) ShadowDialog.getLatestDialog()).getContent(), 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_sure).performClick();
		assertEquals(app.getString(R.string.download_added, 1), ShadowToast.getTextOfLatestToast());
		awaitState("1001/100101", DownloadTask.STATE_DONE);
		awaitState("1001/100102", DownloadTask.STATE_DONE);
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog
	}
}
