package com.elmevia.tyyd.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmevia.tyyd.TestServer;
import com.elmevia.tyyd.app.activities.LoginActivity;
import com.elmevia.tyyd.app.activities.MainActivity;
import com.elmevia.tyyd.app.activities.ManageClassActivity;
import com.elmevia.tyyd.app.activities.PersonalCenterActivity;
import com.elmevia.tyyd.play.PlayerService;
import com.elmevia.tyyd.app.activities.SettingsActivity;
import com.elmevia.tyyd.app.activities.WebViewActivity;
import com.elmevia.tyyd.audiobook.Loading;
import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.dz.j1bd1.config.AppConfig;
import com.elmevia.tyyd.dz.j1bd1.services.SelfUpdateService;
import com.elmevia.tyyd.server.Backend;
import com.elmevia.tyyd.share.dialogs.FlowWarnDialog;
import com.elmevia.tyyd.share.dialogs.MenuDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.w3c.dom.Element;

import sns.SnsPlatforms;

// The start jobs S1-S9 from the launcher Loading to the main screen, against the backend stand-in.
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
	Backend b;
	Application app;

	@Before
	public void setUp() {
		b = TestServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Polls with TestServer.await until an activity start is queued; the one-slot array carries
	 * the intent out of the lambda. getNextStartedActivity removes the intent it returns, so
	 * successive calls walk the starts in order and a start is never counted twice.
	 */
	Intent started() {
		Intent[] next = new Intent[1];
		TestServer.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 100);
		return next[0];
	}

	/**
	 * Compares class names only, so the intent's extras and flags are not checked here.
	 */
	static void assertStarts(Class<?> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
	}

	/**
	 * Stores the current version as the seen guide version; tests that expect Loading to go on
	 * past the guide call this first, while guideButtons clears the same preferences to get the
	 * guide back. commit writes synchronously, so the value is in place before the activity reads
	 * it.
	 */
	void seenGuide() {
		app.getSharedPreferences("loading", 0).edit().putString("guideVersion", AppConfig.getVersionName()).commit();
	}

	/**
	 * Waits until the latest dialog is showing and returns it; an older dialog that is still
	 * showing would also satisfy the wait.
	 */
	Dialog shownDialog() {
		TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 100);
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Idling after setup runs the work the screen posts to the main looper while it starts.
	 */
	MainActivity main() {
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return m;
	}

	/**
	 * nanoTime gives each user a fresh name, so several logins in one run never collide with users
	 * added earlier.
	 */
	Backend.User login() {
		Backend.User u = b.addUser("s" + System.nanoTime(), "pw");
		AppConfig.setRuid(u.ruid);
		AppConfig.setUserName(u.userName);
		return u;
	}

	/**
	 * Delivers a full key press, down then up, straight to the activity's handlers.
	 */
	static void key(Activity a, int code) {
		a.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		a.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	/** S1: the application set up the image loader and took the pno from an old ttyd.db, else from config_pno. */
	@Test
	public void applicationStart() {
		assertTrue(ImageLoader.getInstance().isInited());
		assertTrue(org.acra.ACRA.getErrorReporter() != null);
		assertEquals(app.getString(R.string.config_pno), AppConfig.getPno());
		// Recreates the older app's database with one pno row, so the rerun of onCreate finds it
		// there.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("ttyd.db"), null);
		db.execSQL("CREATE TABLE pnoTable (id INTEGER, pno TEXT)");
		db.execSQL("INSERT INTO pnoTable VALUES (1, 'P-OLD-7')");
		db.close();
		// Clearing the pno first means the value asserted afterwards can only have come from the
		// database.
		AppConfig.setPno("");
		app.onCreate();
		assertEquals("P-OLD-7", AppConfig.getPno());
	}

	/** S2: the server's splash, then the main screen (same version: no update dialog); the default splash when the
	 *  splash request fails, and the main screen at the timeout when the update check does not answer. */
	@Test
	public void splashThenMainScreen() {
		// With the guide marked seen, Loading goes to the splash instead of the guide pages.
		seenGuide();
		Loading l = Robolectric.buildActivity(Loading.class).setup().get();
		ImageView splash = (ImageView) l.findViewById(R.id.loading_splash);
		// The server splash sets CENTER_CROP once its image loads; the default splash later in
		// this test uses FIT_XY instead.
		TestServer.await(() -> splash.getScaleType() == ImageView.ScaleType.CENTER_CROP, 100);
		assertTrue(splash.getDrawable() instanceof BitmapDrawable);
		assertStarts(MainActivity.class, started());
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(l.isFinishing());

		// Keeps the original handlers so the finally block can restore them.
		java.util.Map<String, Backend.Action> actions = ReflectionHelpers.getField(b, "actions");
		Backend.Action covers = actions.get("getclientcovers"), check = actions.get("checkversion");
		b.on("getclientcovers", c -> c.fail(1, "no splash"));
		b.on("checkversion", c -> { Thread.sleep(5000); check.handle(c); }); // answers after the timeout
		try {
			long t0 = SystemClock.uptimeMillis();
			l = Robolectric.buildActivity(Loading.class).setup().get();
			ImageView other = (ImageView) l.findViewById(R.id.loading_splash);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the timeout, while the check is unanswered
			assertStarts(MainActivity.class, started());
			// The main screen must not start before 10 s of looper time have passed, since the
			// version check never answers within the wait.
			assertTrue(SystemClock.uptimeMillis() - t0 >= 10000);
			assertEquals(ImageView.ScaleType.FIT_XY, other.getScaleType());
			assertEquals(R.drawable.splash_default, shadowOf(other.getDrawable()).getCreatedFromResId());
			TestServer.drain(); // the late check answers the finished launcher here
		} finally {
			b.on("getclientcovers", covers);
			b.on("checkversion", check);
		}
	}

	/** S3: an optional update cancelled goes on into the app, 12 cancels ignore it; a forced one downloads or closes the app. */
	@Test
	public void updateDialog() {
		seenGuide();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host's storage, where the package goes
		// The first version element drives the update check; its four attributes are saved and
		// restored in finally.
		Element v = b.data.all("version").get(0);
		String version = v.getAttribute("newVersion"), status = v.getAttribute("updateStatus");
		String prompt = v.getAttribute("prompt"), url = v.getAttribute("newFileUrl");
		// A version above the app's makes the check offer an update.
		v.setAttribute("newVersion", "9.0");
		v.setAttribute("prompt", "Faster downloads & new skins"); // texts the parser reads in pieces
		// The added query string must reach SelfUpdateService unchanged, as checked after the
		// forced download starts.
		v.setAttribute("newFileUrl", url + "?v=2&ch=tyyd");
		try {
			// Each of these 12 runs cancels the optional dialog, and the launcher must still go on
			// to the main screen every time.
			for (int i = 0; i < 12; i++) {
				Robolectric.buildActivity(Loading.class).setup();
				shownDialog().findViewById(R.id.button_cancel).performClick();
				assertStarts(MainActivity.class, started());
			}
			// After 12 cancels, a 13th start goes to the main screen without a new dialog, so the
			// latest dialog is still the last one cancelled.
			Dialog last = ShadowDialog.getLatestDialog();
			Robolectric.buildActivity(Loading.class).setup();
			assertStarts(MainActivity.class, started());
			assertEquals(last, ShadowDialog.getLatestDialog());

			// Update status "2" makes the update forced.
			v.setAttribute("updateStatus", "2");
			Loading l = Robolectric.buildActivity(Loading.class).setup().get();
			Dialog forced = shownDialog();
			assertEquals("Faster downloads & new skins", ((TextView) forced.findViewById(R.id.dialog_message)).getText().toString());
			forced.findViewById(R.id.button_sure).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// Confirming the forced update starts the download service with the file URL and
			// finishes the launcher.
			Intent service = shadowOf(app).getNextStartedService();
			assertStarts(SelfUpdateService.class, service);
			assertEquals(v.getAttribute("newFileUrl"), service.getStringExtra("url"));
			assertTrue(l.isFinishing());

			l = Robolectric.buildActivity(Loading.class).setup().get();
			// Cancelling a forced update closes the launcher within 12 s and starts no further
			// activity.
			shownDialog().findViewById(R.id.button_cancel).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
			assertTrue(l.isFinishing());
			assertNull(shadowOf(app).getNextStartedActivity());
		} finally {
			v.setAttribute("newVersion", version);
			v.setAttribute("updateStatus", status);
			v.setAttribute("prompt", prompt);
			v.setAttribute("newFileUrl", url);
		}
	}

	/** S4: the first start shows the guide: log in, share the app, enter (main screen, or the class chooser once logged in). */
	@Test
	public void guideButtons() {
		// The guide was not marked seen, so this Loading shows the guide pager.
		Loading l = Robolectric.buildActivity(Loading.class).setup().get();
		TestServer.await(() -> l.findViewById(R.id.guide_pager) != null, 100);
		l.findViewById(R.id.intro_login_btn).performClick();
		assertStarts(LoginActivity.class, started());

		SnsPlatforms.setIdentity(SnsPlatforms.SINA_WEIBO, "w1", "weibo user");
		try {
			l.findViewById(R.id.btn_share).performClick();
			String[] post = SnsPlatforms.posts.get(SnsPlatforms.posts.size() - 1);
			assertEquals(l.getString(R.string.app_share), post[2]);
			assertEquals(l.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
		} finally {
			SnsPlatforms.setIdentity(SnsPlatforms.SINA_WEIBO, null, null);
		}

		enter(l);
		assertStarts(MainActivity.class, started());

		// Logged in and with the seen-guide record cleared, the guide shows again, and entering it
		// now opens the class chooser in intro mode instead of the main screen.
		login();
		app.getSharedPreferences("loading", 0).edit().clear().commit();
		Loading again = Robolectric.buildActivity(Loading.class).setup().get();
		TestServer.await(() -> again.findViewById(R.id.guide_pager) != null, 100);
		enter(again);
		Intent intro = started();
		assertStarts(ManageClassActivity.class, intro);
		assertTrue(intro.getBooleanExtra("intro", false));
		assertTrue(again.isFinishing());
	}

	/** Pages the guide to its last page and taps its enter button. */
	static void enter(Loading l) {
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) l.findViewById(R.id.guide_pager);
		// The enter button is used from the guide's last page; idling lets the page change settle
		// before the click.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		l.findViewById(R.id.intro_entry_btn).performClick();
	}

	/** S5: the menu peeks at the first start; its rows (class rows from the stand-in) switch the section and the title. */
	@Test
	public void navigationMenu() {
		MainActivity m = main();
		// At the first start the menu is open and then closes by itself within the 1400 ms idled
		// below.
		assertTrue(m.getSlidingMenu().isMenuShowing());
		ListView list = (ListView) m.findViewById(R.id.navi_list);
		// The list's footer is gone once the class rows have loaded.
		TestServer.await(() -> list.getFooterViewsCount() == 0, 100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
		assertFalse(m.getSlidingMenu().isMenuShowing());
		Element first = b.data.all("class").get(0);
		// Six fixed rows come first, then one row per class element, so with 3 classes the list
		// has 9 rows and row 6 is the first class.
		assertEquals(6 + b.data.all("class").size(), list.getCount());
		assertEquals(first.getAttribute("name"), text(list, 6));

		// Row 1 shows the recent downloads section and hides the hot section.
		click(list, 1);
		assertEquals(m.getString(R.string.recent_download), ((TextView) m.findViewById(R.id.main_title_text)).getText().toString());
		assertTrue(m.getSupportFragmentManager().findFragmentByTag("TAG_HOT").isHidden());
		assertFalse(m.getSupportFragmentManager().findFragmentByTag("TAG_DOWMLOAD").isHidden());

		click(list, 6);
		assertEquals(first.getAttribute("name"), ((TextView) m.findViewById(R.id.main_title_text)).getText().toString());
		assertFalse(m.getSupportFragmentManager().findFragmentByTag("TAG_CLASS").isHidden());
		assertTrue(m.getSupportFragmentManager().findFragmentByTag("TAG_DOWMLOAD").isHidden());

		click(list, 5);
		assertEquals(m.getString(R.string.main_page), ((TextView) m.findViewById(R.id.main_title_text)).getText().toString());
		assertFalse(m.getSupportFragmentManager().findFragmentByTag("TAG_HOT").isHidden());
	}

	/** S5 after a screen turn: the recreated main screen keeps its menu, which still switches the section. */
	@Test
	public void navigationMenuAfterRecreate() {
		// Switches to the download section before the recreate, so the test can check that the
		// recreated screen keeps that section and its fragments' hidden states.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		click((ListView) c.get().findViewById(R.id.navi_list), 1);
		c.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		MainActivity m = c.get();
		assertFalse(m.getSupportFragmentManager().findFragmentById(R.id.navigation_fragment).isHidden());
		assertFalse(m.getSupportFragmentManager().findFragmentById(R.id.search_fragment).isHidden());
		assertFalse(m.getSupportFragmentManager().findFragmentByTag("TAG_DOWMLOAD").isHidden());
		assertTrue(m.getSupportFragmentManager().findFragmentByTag("TAG_HOT").isHidden());
		ListView list = (ListView) m.findViewById(R.id.navi_list);
		TestServer.await(() -> list.getFooterViewsCount() == 0, 100);
		click(list, 5);
		assertFalse(m.getSupportFragmentManager().findFragmentByTag("TAG_HOT").isHidden());
		assertTrue(m.getSupportFragmentManager().findFragmentByTag("TAG_DOWMLOAD").isHidden());
	}

	/**
	 * Builds a fresh row view from the adapter instead of reading a laid-out child, so any
	 * position can be read.
	 */
	static String text(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.listitem_text)).getText().toString();
	}

	/**
	 * Passes a freshly built row view and its item id, then idles so the section switch finishes
	 * before the asserts.
	 */
	static void click(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** S6 + S9: a login broadcast reaches the menu, whose user block then shows the stand-in's user info; tapping it opens the personal center. */
	@Test
	public void userBlockAfterLogin() {
		MainActivity m = main();
		View title = m.findViewById(R.id.navi_title);
		// Before any login the user block shows its logged-out state and tapping it opens the
		// login screen.
		assertEquals(View.VISIBLE, m.findViewById(R.id.status_unlogin).getVisibility());
		title.performClick();
		assertStarts(LoginActivity.class, started());

		Backend.User u = login();
		u.nickName = "Sam";
		u.credits = 55;
		u.readPoints = 7;
		u.props.put("level", "3");
		AppUtils.onLoginSuccess(m);
		TextView level = (TextView) m.findViewById(R.id.level);
		TestServer.await(() -> level.getText().length() > 0, 100);
		assertEquals(View.VISIBLE, m.findViewById(R.id.status_login).getVisibility());
		assertEquals("3", level.getText().toString());
		assertEquals("Sam", ((TextView) m.findViewById(R.id.nick_name)).getText().toString());
		assertEquals("55", ((TextView) m.findViewById(R.id.credits)).getText().toString());
		assertEquals("7", ((TextView) m.findViewById(R.id.read_points)).getText().toString());
		assertEquals(View.GONE, m.findViewById(R.id.site).getVisibility()); // nothing ordered
		// With the site package marked paid, a second login notice shows the site badge while the
		// channel badge stays hidden.
		b.markPaid(u.ruid, "global"); // the site monthly package, as a test may mark it
		AppUtils.onLoginSuccess(m);
		TestServer.await(() -> m.findViewById(R.id.site).getVisibility() == View.VISIBLE, 100);
		assertEquals(View.GONE, m.findViewById(R.id.channel).getVisibility());
		title.performClick();
		assertStarts(PersonalCenterActivity.class, started());
	}

	/** S7: the title-bar banner from the topic request pulses and opens its web page. */
	@Test
	public void banner() {
		MainActivity m = main();
		ImageView banner = (ImageView) m.findViewById(R.id.main_title_img);
		TestServer.await(() -> banner.getVisibility() == View.VISIBLE);
		TestServer.await(() -> !shadowOf(banner).getAnimations().isEmpty()); // the pulse timer runs each 5 s from 1 s
		banner.performClick();
		Intent web = started();
		assertStarts(WebViewActivity.class, web);
		// The first activity element supplies the banner; the page URL must start with its wapUrl
		// and the title must be its name.
		Element a = b.data.all("activity").get(0);
		assertTrue(web.getStringExtra("URL").startsWith(a.getAttribute("wapUrl")));
		assertEquals(a.getAttribute("name"), web.getStringExtra("TITLE"));
	}

	/** S8: back opens the menu, then twice leaves; search opens the menu; the menu key's dialog opens settings and quits. */
	@Test
	public void keys() {
		MainActivity m = main();
		// Two seconds of looper time let the menu peek close before the keys are pressed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // after the menu peek
		// The first back opens the menu, the second only warns with a toast, and the third
		// finishes the screen.
		key(m, KeyEvent.KEYCODE_BACK);
		assertTrue(m.getSlidingMenu().isMenuShowing());
		key(m, KeyEvent.KEYCODE_BACK);
		assertEquals(m.getString(R.string.press_back_again), ShadowToast.getTextOfLatestToast());
		assertFalse(m.isFinishing());
		key(m, KeyEvent.KEYCODE_BACK);
		assertTrue(m.isFinishing());

		// A logged-in session lets the quit action below be checked for logging out as well as
		// stopping the player service.
		login();
		m = main();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		key(m, KeyEvent.KEYCODE_SEARCH);
		assertTrue(m.getSlidingMenu().isMenuShowing());
		key(m, KeyEvent.KEYCODE_MENU);
		MenuDialog menu = (MenuDialog) ShadowDialog.getLatestDialog();
		assertTrue(menu.isShowing());
		menu.getContentView().findViewById(R.id.settings).performClick();
		assertFalse(menu.isShowing());
		assertStarts(SettingsActivity.class, started());
		key(m, KeyEvent.KEYCODE_MENU);
		menu.getContentView().findViewById(R.id.quit).performClick();
		assertTrue(m.isFinishing());
		assertStarts(PlayerService.class, shadowOf(app).getNextStoppedService());
		assertFalse(AppUtils.isLoggedIn());
	}

	/** S9: the mobile-data warning shows on a mobile network until "do not remind" is ticked; none on Wi-Fi. */
	@Test
	public void mobileDataWarningOnce() {
		// Robolectric's default active network is mobile, so the first main screen shows the
		// warning.
		main();
		Dialog warn = shownDialog();
		assertTrue(warn instanceof FlowWarnDialog);
		warn.findViewById(R.id.button_sure).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main();
		Dialog again = shownDialog();
		assertTrue(again != warn && again instanceof FlowWarnDialog);
		// Ticking the box before confirming stores the choice, so the next main screen shows no
		// new dialog and the latest one is still this one.
		again.findViewById(R.id.check).performClick();
		again.findViewById(R.id.button_sure).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main();
		assertEquals(again, ShadowDialog.getLatestDialog());

		// With the stored choice cleared, a Wi-Fi network alone must keep the warning from
		// showing.
		app.getSharedPreferences("flow_warn", 0).edit().clear().commit();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		main();
		assertEquals(again, ShadowDialog.getLatestDialog());
	}
}
