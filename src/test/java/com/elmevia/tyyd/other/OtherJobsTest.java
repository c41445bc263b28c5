/*
 * Drives the app's settings, skin, sharing, account binding, feedback, about/update, web view,
 * first-start guide, page tracking and reply screens in Robolectric, against a Backend that
 * TestServer.start brings up before each test. Each test builds real activities, clicks their
 * views, then checks what the app produced: activities and services it started (popped from the
 * application shadow), the latest dialog and toast, saved preferences, and the users, lists and
 * events the Backend recorded. Answers arriving off the main thread are waited for with
 * TestServer.await, while work posted to the main looper is flushed with idle(). Static state that
 * outlives a test, such as social identities, the cached audio quality and edited Backend
 * elements, is restored in tearDown or in finally blocks so one test cannot change what the next
 * one sees.
 */
package com.elmevia.tyyd.other;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elmevia.tyyd.TestServer;
import com.elmevia.tyyd.app.activities.*;
import com.elmevia.tyyd.audiobook.Loading;
import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.settings.LogManager;
import com.elmevia.tyyd.audiobook.settings.NetworkType;
import com.elmevia.tyyd.audiobook.settings.Settings;
import com.elmevia.tyyd.dz.j1bd1.adapters.downloaded.ShareAdapter;
import com.elmevia.tyyd.dz.j1bd1.config.AppConfig;
import com.elmevia.tyyd.dz.j1bd1.http.response.FileLogWriter;
import com.elmevia.tyyd.dz.j1bd1.services.SelfUpdateService;
import com.elmevia.tyyd.server.Backend;
import com.elmevia.tyyd.share.dialogs.ReplyDialog;
import com.elmevia.tyyd.share.dialogs.ShareDialog;
import com.elmevia.tyyd.share.dialogs.VersionDialogs;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import sns.SnsPlatforms;

// Jobs O1-O9 (settings, skins, sharing, feedback, about, web view, logs) against the backend stand-in.
@RunWith(RobolectricTestRunner.class)
public class OtherJobsTest {
	/**
	 * The Backend returned by TestServer.start; tests read its users, data elements and events,
	 * and some edit its data temporarily.
	 */
	Backend b;
	Application app;

	@Before
	public void setUp() {
		// Starting the server first matters: the activities built in each test send their requests
		// to it as soon as they are created.
		b = TestServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		// Clears the identities for platforms 1, 2, 3 and 5, the same set the share test binds, so
		// a later test that expects no identity, as the second platform in
		// shareAccountsBindAndUnbind does, really gets none.
		for (int p : new int[] {1, 2, 3, 5}) SnsPlatforms.setIdentity(p, null, null);
		// Without this, the low quality chosen in settingsRows would still be in effect for
		// whatever test runs next.
		Settings.setAudioQuality(0); // Settings caches the quality in a static field
	}

	/**
	 * Creates a new Backend user whose name is made unique with nanoTime, so repeated calls never
	 * collide. It then stores the ruid and name in AppConfig, which is how the app sees a
	 * signed-in user, and returns the user so the test can read its per-user lists.
	 */
	Backend.User login() {
		Backend.User u = b.addUser("o" + System.nanoTime(), "pw");
		AppConfig.setRuid(u.ruid);
		AppConfig.setUserName(u.userName);
		return u;
	}

	/** Builds the activity the app's last startActivity asked for, as Android would. */
	static <T extends Activity> T follow(Class<T> type) {
		// next() takes the oldest queued start, so a start left over from an earlier click would
		// fail this check; callers drain first where that can happen.
		Intent i = next();
		assertEquals(type.getName(), i.getComponent().getClassName());
		// setup() takes the activity through create, start, postCreate, resume and visible, as a
		// launch would.
		return Robolectric.buildActivity(type, i).setup().get();
	}

	/**
	 * Returns null once no started activity is left in the queue.
	 */
	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Discards every queued start, so the next call to next() sees only what the following click
	 * starts.
	 */
	static void drain() {
		while (next() != null) ;
	}

	/**
	 * Settings rows show their current value in an inner R.id.button view; this reads that text
	 * from the row with the given id.
	 */
	static String label(Activity a, int row) {
		return ((TextView) a.findViewById(row).findViewById(R.id.button)).getText().toString();
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Idling after the click runs whatever the confirm posted to the main looper before the test
	 * asserts on it.
	 */
	static void sure() {
		dialog().findViewById(R.id.button_sure).performClick();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * String.valueOf turns a missing toast (null) into the text "null", so assertEquals reports a
	 * clean mismatch instead of failing on a null.
	 */
	static String toast() {
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsRows() { // O1
		SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		TestServer.await(() -> VersionDialogs.getVersionInfo() != null); // asked for when the settings open
		a.findViewById(R.id.settings_install_main_app).performClick(); // main app absent: its QR code in a dialog
		// The dialog appears only after an asynchronous answer, so the test waits until it exists
		// and contains the download text.
		TestServer.await(() -> dialog() != null && dialog().findViewById(R.id.text_download) != null);
		dialog().findViewById(R.id.text_download).performClick();
		// The download text starts an activity whose data string is the apk's address.
		assertEquals("http://download.example:8080/clientfile/yqts.apk", next().getDataString());

		// The switches are found by string resource ids, which the settings screen uses as their
		// view ids.
		int[] toggles = {R.string.settings_push, R.string.settings_voice_attention, R.string.settings_lock_screen, R.string.settings_no_image};
		boolean[] was = new boolean[4];
		// Each switch's state is recorded before it is flipped, so the check on a second
		// SettingsActivity below proves the new states were saved, not just drawn.
		for (int i = 0; i < 4; i++) {
			CompoundButton s = a.findViewById(toggles[i]);
			was[i] = s.isChecked();
			s.performClick();
		}
		assertEquals(!was[1], Settings.isVoiceAttention());
		SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		for (int i = 0; i < 4; i++) assertEquals(!was[i], ((CompoundButton) again.findViewById(toggles[i])).isChecked());

		a.findViewById(R.id.settings_tone_quality).performClick();
		((RadioGroup) dialog().findViewById(R.id.radio_group)).check(R.id.setting_item_quality_low);
		sure();
		assertEquals(Settings.LOW_QUALITY, Settings.getAudioQuality());
		assertEquals(a.getString(R.string.quality_low_short), label(a, R.id.settings_tone_quality));

		a.findViewById(R.id.settings_timer).performClick();
		((RadioGroup) dialog().findViewById(R.id.radio_group)).check(3);
		sure();
		assertEquals(3, Settings.getTimer());
		assertEquals(a.getString(R.string.format_timer, "30"), label(a, R.id.settings_timer));
		assertNotNull(shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());

		// The size label has to look like "1,234.56M": digits with optional commas, a dot, two
		// decimals and M. The message argument prints the actual label if it fails.
		assertTrue(label(a, R.id.settings_clear), label(a, R.id.settings_clear).matches("[\\d,]+\\.\\d\\dM"));
		a.findViewById(R.id.settings_clear).performClick();
		sure();
		// Advancing the main looper by a second lets the delayed clear finish, refresh the label
		// and show its toast.
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertEquals("0.00M", label(a, R.id.settings_clear));
		assertEquals(a.getString(R.string.clear_ok), toast());

		// Drained so each of the following next() calls matches the click just before it.
		drain();
		a.findViewById(R.id.settings_feedback).performClick(); // logged out: log in first
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
		// After login() the same row opens feedback instead of the login screen.
		login();
		a.findViewById(R.id.settings_feedback).performClick();
		assertEquals(FeedBackActivity.class.getName(), next().getComponent().getClassName());
		a.findViewById(R.id.settings_about_us).performClick();
		assertEquals(AboutUsActivity.class.getName(), next().getComponent().getClassName());
		a.findViewById(R.id.settings_share).performClick();
		assertEquals(ShareConfigActivity.class.getName(), next().getComponent().getClassName());

		a.findViewById(R.id.settings_share_app).performClick();
		// Sharing the app reuses the share dialog with the app's own title and with text_1 hidden.
		Dialog share = dialog();
		assertEquals(a.getString(R.string.settings_share_app), ((TextView) share.findViewById(R.id.dialog_title)).getText().toString());
		assertEquals(View.GONE, share.findViewById(R.id.text_1).getVisibility());
	}

	@Test
	public void noImagesOnMobileData() { // O1: the main app's QR code is not fetched, its web page opens instead
		// Emptying both image caches means the QR code could only come from the network, so the
		// test really depends on the mobile-data check.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiscCache();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// This switch is saved across SettingsActivity instances, as settingsRows shows, so the
		// finally block turns it back off.
		CompoundButton noImage = a.findViewById(R.string.settings_no_image);
		noImage.performClick();
		try {
			TestServer.await(() -> VersionDialogs.getVersionInfo() != null);
			drain();
			a.findViewById(R.id.settings_install_main_app).performClick();
			Intent[] web = new Intent[1];
			// The one-element array lets the lambda keep the intent it popped; the wait ends at
			// the first start that shows up.
			TestServer.await(() -> (web[0] = next()) != null);
			assertTrue(web[0].getStringExtra("URL").startsWith("http://m.example/client.aspx"));
		} finally {
			noImage.performClick();
		}
	}

	@Test
	public void pickedSkinIsSavedAndRepaintsThemeViews() { // O2, and the default theme when none is stored
		SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		View bar = a.findViewById(R.id.title_bar);
		assertEquals(a.getString(R.string.skin_custom), label(a, R.id.settings_skin));
		// With no themeId stored, the title bar is painted with the custom theme drawable.
		assertEquals(R.drawable.theme_custom, shadowOf(bar.getBackground()).getCreatedFromResId());
		a.findViewById(R.id.settings_skin).performClick();
		GridView grid = dialog().findViewById(R.id.gridview);
		// Swatch position 0 is expected to be stored as themeId 1 in "themePrefs" and to repaint
		// the bar with the grass-green drawable.
		grid.performItemClick(null, 0, 0); // the first swatch: grass green (id 1)
		idle();
		assertEquals(1, a.getSharedPreferences("themePrefs", 0).getInt("themeId", 0));
		assertEquals(R.drawable.theme_grass_green, shadowOf(bar.getBackground()).getCreatedFromResId());
		assertEquals(a.getString(R.string.skin_grass), label(a, R.id.settings_skin));
	}

	@Test
	public void shareDialogTargetsAreRecordedAndCountTowardsFreeListening() { // O3, and the URL from the template
		Backend.User u = login();
		// Every platform gets an identity, so no share target stops at a sign-in.
		for (int p : new int[] {1, 2, 3, 5}) SnsPlatforms.setIdentity(p, "id" + p, "user" + p);
		PlayerActivity.start(app, "1002", 0);
		PlayerActivity a = follow(PlayerActivity.class);
		TestServer.await(() -> ReflectionHelpers.getField(a, "bookName") != null);
		a.showShareDialog();
		ShareDialog d = (ShareDialog) dialog();
		// The share text arrives asynchronously from the server template, so the dialog is used
		// only once it starts with "Listening to".
		TestServer.await(() -> String.valueOf((Object) ReflectionHelpers.getField(d, "shareText")).startsWith("Listening to"));
		ShareAdapter adapter = (ShareAdapter) ((GridView) d.findViewById(R.id.gridview)).getAdapter();
		List<String> types = new ArrayList<>();
		// Each grid position is clicked once. From the second position on the dialog is shown
		// again, and drain() ensures a chooser check reads the start made by that click.
		for (int p = 0; p < adapter.getCount(); p++) {
			drain();
			int type = adapter.getShareType(p);
			types.add(String.valueOf(type));
			if (p > 0) a.showShareDialog();
			((GridView) d.findViewById(R.id.gridview)).performItemClick(null, p, type);
			// Types 1, 2, 3 and 9 open an edit box prefilled from the template. The edited text
			// must become field 2 of the last post SnsPlatforms recorded.
			if (type == 1 || type == 2 || type == 3 || type == 9) {
				EditText edit = d.findViewById(R.id.edit_1);
				assertEquals("Listening to \"Rain over the Harbour\" on Audiobooks, come and listen: http://m.example/book/1002", edit.getText().toString());
				edit.setText("my words " + type);
				d.findViewById(R.id.button).performClick();
				assertEquals("my words " + type, SnsPlatforms.posts.get(SnsPlatforms.posts.size() - 1)[2]);
			} else if (type == 4 || type == 5) {
				Intent chooser = next();
				assertEquals(type == 4 ? "com.tencent.mobileqq" : "com.tencent.mm",
						((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
			} else if (type == 6) {
				assertEquals(1, com.tencent.mm.sdk.openapi.IWXAPI.lastSent.scene);
			} else {
				assertEquals(type == 8 ? 1 : 0, im.yixin.sdk.api.IYXAPI.lastSent.scene);
				assertEquals("http://m.example/book/1002", im.yixin.sdk.api.IYXAPI.lastSent.message.messageData.webPageUrl);
			}
			final int n = p + 1;
			// Every share is recorded in the user's "share" list. Waiting for exactly p + 1
			// entries keeps the recorded order in step with the clicks, which the comparison after
			// the loop relies on.
			TestServer.await(() -> u.list("share").size() == n);
		}
		List<String> recorded = new ArrayList<>();
		for (Map<String, String> s : u.list("share")) recorded.add(s.get("type"));
		assertEquals(types, recorded);
		Object detail = ReflectionHelpers.getField(a, "bookDetailPage");
		// The book detail page's getShareProgress, called reflectively, must reach 9 once all the
		// shares are recorded.
		TestServer.await(() -> (int) ReflectionHelpers.callInstanceMethod(detail, "getShareProgress") == 9);

		org.w3c.dom.Element share = b.data.all("share").get(0);
		String prompt = share.getAttribute("prompt");
		// Only the template's scheme changes, and the finally block restores it so later tests
		// read the original prompt.
		share.setAttribute("prompt", prompt.replace("http:", "https:")); // a template whose link is https
		try {
			drain();
			PlayerActivity.start(app, "1002", 0);
			PlayerActivity s = follow(PlayerActivity.class);
			TestServer.await(() -> ReflectionHelpers.getField(s, "bookName") != null);
			s.showShareDialog();
			ShareDialog sd = (ShareDialog) dialog();
			// The share URL is taken from the edited template, so it must keep the https scheme.
			TestServer.await(() -> "https://m.example/book/1002".equals(ReflectionHelpers.getField(sd, "shareUrl")));
		} finally {
			share.setAttribute("prompt", prompt);
		}
	}

	@Test
	public void shareAccountsBindAndUnbind() { // O4
		SnsPlatforms.setIdentity(1, "w1", "Weibo user");
		ShareConfigActivity a = Robolectric.buildActivity(ShareConfigActivity.class).setup().get();
		TextView sina = a.findViewById(R.string.share_sina_weibo), tencent = a.findViewById(R.string.share_tencent_weibo);
		sina.performClick();
		// The second platform has no identity, so its sign-in is cancelled and its label stays on
		// bind.
		tencent.performClick(); // no identity: the sign-in is cancelled
		assertEquals(a.getString(R.string.share_unbind), sina.getText().toString());
		assertEquals(a.getString(R.string.share_bind), tencent.getText().toString());
		// A freshly built activity shows the first platform as bound, so the binding was saved.
		ShareConfigActivity again = Robolectric.buildActivity(ShareConfigActivity.class).setup().get();
		assertEquals(a.getString(R.string.share_unbind), ((TextView) again.findViewById(R.string.share_sina_weibo)).getText().toString());
		sina.performClick();
		sure();
		assertEquals(a.getString(R.string.share_bind), sina.getText().toString());
		assertEquals(a.getString(R.string.share_unbinded), toast());
	}

	@Test
	public void feedbackPagesAndSubmit() { // O5
		Backend.User u = login();
		// 25 entries are one more page than the 20 the first page holds, so scrolling must fetch
		// the last 5.
		for (int i = 0; i < 25; i++) u.list("feedback").add(Map.of("content", "note " + i, "time", "2026-12-01 10:00:00", "device", "x", "reply", ""));
		FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		ListView list = a.findViewById(R.id.listview);
		TestServer.await(() -> list.getAdapter() != null);
		com.github.ignition.core.adapters.EndlessListAdapter adapter = (com.github.ignition.core.adapters.EndlessListAdapter) list.getAdapter();
		assertEquals(20, adapter.getData().size());
		// Selecting the last row and measuring and laying out the list gives it visible children.
		// The stored scroll listener is then called with state 0 (SCROLL_STATE_IDLE) directly,
		// because Robolectric does not scroll on its own.
		list.setSelection(adapter.getCount() - 1);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		((AbsListView.OnScrollListener) ReflectionHelpers.getField(list, "mOnScrollListener")).onScrollStateChanged(list, 0);
		TestServer.await(() -> adapter.getData().size() == 25);
		// An empty submit only shows a toast; the list size checked below rises by exactly one,
		// from the later submit.
		a.findViewById(R.id.button).performClick();
		assertEquals(a.getString(R.string.feedback_empty), toast());
		((EditText) a.findViewById(R.id.edit_1)).setText("More books please");
		a.findViewById(R.id.button).performClick();
		// A successful submit finishes the activity, and by then the Backend list has grown from
		// 25 to 26.
		TestServer.await(a::isFinishing);
		assertEquals(26, u.list("feedback").size());
		assertEquals("Thank you for your feedback", toast());
	}

	@Test
	public void aboutShowsLicencesAndOffersUpdateThenInstall() { // O6, and a downloaded apk offered for install
		AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		// license3 becomes visible only after the licence list arrives, so the rows are read after
		// that.
		TestServer.await(() -> a.findViewById(R.id.license3).getVisibility() == View.VISIBLE);
		assertEquals("Privacy", ((TextView) a.findViewById(R.id.license2).findViewById(R.id.text_1)).getText().toString());
		drain();
		a.findViewById(R.id.license1).performClick();
		assertEquals("http://m.example/terms.html", next().getStringExtra("URL"));
		a.findViewById(R.id.version).performClick(); // 1.0 is the newest
		assertEquals(a.getString(R.string.latest_version), toast());

		org.w3c.dom.Element v = b.data.all("version").get(0);
		// A newer version in the Backend data makes the version row offer an update; the finally
		// block puts 1.0 back.
		v.setAttribute("newVersion", "1.1");
		try {
			AboutUsActivity u = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
			TestServer.await(() -> ReflectionHelpers.getField(u, "updateInfo") != null);
			u.findViewById(R.id.version).performClick();
			assertEquals(u.getString(R.string.update), ((TextView) dialog().findViewById(R.id.button_sure)).getText().toString());
			sure();
			// Confirming the update starts SelfUpdateService with the apk address in its "url"
			// extra.
			Intent service = shadowOf(app).getNextStartedService();
			assertEquals(SelfUpdateService.class.getName(), service.getComponent().getClassName());
			assertEquals("http://download.example:8080/clientfile/tyyd.apk", service.getStringExtra("url"));

			// The external storage state is set to mounted before the service is run, to give the
			// download somewhere to write.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			drain();
			Robolectric.buildService(SelfUpdateService.class, service).create().startCommand(0, 1);
			TestServer.await(() -> !SelfUpdateService.isDownloading());
			// After the download ends, the next started activity carries the apk's file path.
			String apk = next().getData().getPath(); // downloaded, then offered for install
			assertTrue(new File(apk).length() > 0);
			PackageInfo info = new PackageInfo(); // the host reads the file as a package
			info.packageName = u.getPackageName();
			// With package info for this app's own package registered for that file, the version
			// button must now read install, and confirming must start an intent of the
			// package-archive type for the same path.
			shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk, info);
			u.findViewById(R.id.version).performClick();
			assertEquals(u.getString(R.string.install), ((TextView) dialog().findViewById(R.id.button_sure)).getText().toString());
			sure();
			Intent install = next();
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertEquals(apk, install.getData().getPath());
		} finally {
			v.setAttribute("newVersion", "1.0");
		}
	}

	@Test
	public void webViewLinksAndDownloads() throws Exception { // O7
		TopicActivity topics = Robolectric.buildActivity(TopicActivity.class).setup().get();
		ListView list = topics.findViewById(R.id.listview);
		// The third topic, at position 2, is a web topic; the wait ensures all three rows have
		// arrived.
		TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		list.performItemClick(null, 2, 2); // a web topic
		WebViewActivity a = follow(WebViewActivity.class);
		WebView web = a.findViewById(R.id.webview);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Links in the app's own scheme return true and are handled by the activity, here by
		// starting PlayerActivity with the book and chapter ids.
		assertTrue(client.shouldOverrideUrlLoading(web, "yqts://playbook?bookid=1001&chapterid=100103&position=15000&play=1"));
		Intent play = next();
		assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("1001", play.getStringExtra("bookId"));
		assertEquals("100103", play.getStringExtra("chapterId"));
		Thread.sleep(150); // a link of the same kind within 100 ms is skipped
		assertTrue(client.shouldOverrideUrlLoading(web, "yqts://playbook?bookid=1002&chapterid=100%zz"));
		// The link has no play=1, so the extra is present and false instead of taking the default
		// of true.
		play = next(); // the next link takes nothing of the first, and a bad escape drops its pair
		assertEquals("1002", play.getStringExtra("bookId"));
		assertNull(play.getStringExtra("chapterId"));
		assertFalse(play.getBooleanExtra("play", true));
		// the title's stray % leaves out only the title
		assertTrue(client.shouldOverrideUrlLoading(web, "yqts://share?prompt=Come%20and%20listen&url=http%3A%2F%2Fm.example%2Fe.html&title=Event%2050%"));
		Dialog share = dialog();
		assertTrue(share instanceof ShareDialog && share.isShowing());
		assertEquals("Come and listen", ReflectionHelpers.getField(share, "shareText"));
		share.dismiss();
		Thread.sleep(150);
		// The return value is not checked; only the earlier dialog, dismissed above, must still be
		// hidden.
		client.shouldOverrideUrlLoading(web, "yqts://share?prompt=Again"); // no url: nothing to share
		assertFalse(share.isShowing());
		// Plain http links return false and are left to the WebView.
		assertFalse(client.shouldOverrideUrlLoading(web, "http://m.example/next.html"));
		// An apk download from the page starts an activity that views its address.
		shadowOf(web).getDownloadListener().onDownloadStart("http://download.example:8080/clientfile/yqts.apk", "", "", "application/vnd.android.package-archive", 10);
		assertEquals("http://download.example:8080/clientfile/yqts.apk", next().getDataString());
		assertTrue(client.shouldOverrideUrlLoading(web, "yqts://uploadvoice?url=http%3A%2F%2Fm.example%2Fuploadvoice.aspx"));
		// The record plugin's second child holds the buttons: child 0 starts and stops recording,
		// child 2 uploads.
		ViewGroup voice = a.findViewById(R.id.record_plugin), buttons = (ViewGroup) voice.getChildAt(1);
		assertEquals(View.VISIBLE, voice.getVisibility());
		buttons.getChildAt(0).performClick(); // record
		// The file is written to voice.amr in the cache directory between start and stop, where
		// the activity expects the recording.
		Files.write(new File(a.getCacheDir(), "voice.amr").toPath(), new byte[] {35, 33, 65, 77, 82, 10}); // what the microphone gave
		buttons.getChildAt(0).performClick(); // stop
		buttons.getChildAt(2).performClick(); // upload
		// The upload is asynchronous, so the test waits for the done toast; after it the plugin is
		// hidden.
		TestServer.await(() -> a.getString(R.string.voice_upload_done).equals(toast()));
		assertEquals(View.GONE, voice.getVisibility());

		Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("yqts://bookshare/1003"));
		link.setClass(app, ShareJumpActivity.class);
		ShareJumpActivity jump = Robolectric.buildActivity(ShareJumpActivity.class, link).setup().get();
		// ShareJumpActivity finishes at once and forwards the book id from the link's path.
		assertTrue(jump.isFinishing());
		assertEquals("1003", next().getStringExtra("bookId"));
	}

	@Test
	public void experienceSignInAndRecommendedApps() throws Exception { // O8: "Try it out" on the first start's guide
		// The sign-in on the experience screen uses platform 1, so it needs this identity.
		SnsPlatforms.setIdentity(1, "w9", "Weibo nine");
		Loading l = Robolectric.buildActivity(Loading.class).setup().get();
		// Polls for the guide at most 300 times, each step advancing the looper by 100 ms and
		// sleeping 10 ms for background work, so it gives up after about 30 seconds of looper
		// time.
		for (int i = 0; l.findViewById(R.id.guide_pager) == null; i++) { // after the splash
			assertTrue(i < 300);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
		drain();
		l.findViewById(R.id.intro_experience_btn).performClick();
		ExperienceActivity e = follow(ExperienceActivity.class);
		e.findViewById(R.id.login_sina_weibo).performClick();
		TestServer.await(e::isFinishing); // registered through thirdreglogin, the "LOGIN" broadcast closes it
		// A non-empty ruid shows that the sign-in registered and stored a user.
		assertFalse(AppConfig.getRuid().isEmpty());

		RecommendAppActivity r = Robolectric.buildActivity(RecommendAppActivity.class).setup().get();
		ListView list = r.findViewById(R.id.listview);
		TestServer.await(() -> list.getAdapter().getCount() == 2);
		drain();
		list.performItemClick(null, 1, 1);
		// The second recommended app opens its web page by its address.
		assertEquals("http://m.example/apps/radio.html", next().getDataString());
	}

	@Test
	public void pagesAreTrackedAndTheListeningLogIsUploaded() { // O9
		// The events list is static, so it is cleared before a paused AboutUsActivity must add
		// both its page start and page end.
		MobclickAgent.events.clear();
		Robolectric.buildActivity(AboutUsActivity.class).setup().pause();
		assertTrue(MobclickAgent.events.toString(), MobclickAgent.events.containsAll(List.of("pageStart:abt", "pageEnd:abt")));

		LogManager.appendLog(LogManager.formatOnlineEntry("c77", 1000, 61000, 64, NetworkType.WIFI, true, 1));
		ReflectionHelpers.setStaticField(FileLogWriter.class, "lastWriteTime", 0L); // as at the app's start
		// Destroying MainActivity is what must upload the appended listening log, as the wait
		// below checks.
		Robolectric.buildActivity(MainActivity.class).setup().destroy();
		TestServer.await(() -> uploaded("\"f\":\"c77\""));
	}

	boolean uploaded(String part) {
		// Locks b.events while scanning, since the server records events on other threads, as the
		// await in the test shows.
		synchronized (b.events) {
			for (Map<String, String> e : b.events)
				if ("userlistendowncommit".equals(e.get("action")) && String.valueOf(e.get("log")).contains(part)) return true;
		}
		return false;
	}

	@Test
	public void replyOfDigitsOnlyIsRefused() {
		// A plain Activity is enough to host the dialog; replies::add collects each accepted
		// reply.
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		List<String> replies = new ArrayList<>();
		ReplyDialog d = new ReplyDialog(a, replies::add);
		d.show();
		((EditText) d.findViewById(R.id.edit_1)).setText("12345");
		d.findViewById(R.id.button_sure).performClick();
		// Digits alone are refused with a toast and never reach the callback, so only the second
		// reply is collected.
		assertEquals(a.getString(R.string.reply_content_null), toast());
		d.show();
		((EditText) d.findViewById(R.id.edit_1)).setText("Good point 2");
		d.findViewById(R.id.button_sure).performClick();
		assertEquals(List.of("Good point 2"), replies);
	}
}
