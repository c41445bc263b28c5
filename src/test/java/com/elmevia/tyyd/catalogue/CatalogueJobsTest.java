package com.elmevia.tyyd.catalogue;

import static com.elmevia.tyyd.TestServer.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elmevia.tyyd.TestServer;
import com.elmevia.tyyd.app.activities.*;
import com.elmevia.tyyd.app.fragment.MyClassFragment;
import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.j1bd1.bookdetail.BasePage;
import com.elmevia.tyyd.dz.j1bd1.config.AppConfig;
import com.elmevia.tyyd.share.dialogs.ShareDialog;
import com.elmevia.tyyd.server.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

// Jobs C1-C8 (catalogue and search) through the app's screens against the backend stand-in.
@RunWith(RobolectricTestRunner.class)
public class CatalogueJobsTest {
	@Before
	public void setUp() {
		TestServer.start();
	}

	static ListView list(View root, int id, int rows) {
		final ListView l = (ListView) root.findViewById(id);
		await(() -> l.getAdapter() != null && l.getAdapter().getCount() >= rows, 50);
		return l;
	}

	static ListView list(Activity a, int rows) {
		return list(a.getWindow().getDecorView(), R.id.listview, rows);
	}

	static View row(ListView l, int pos) {
		return l.getAdapter().getView(pos, null, l);
	}

	static void tap(ListView l, int pos) {
		l.performItemClick(row(l, pos), pos, pos);
	}

	/** The next activity the app started: its class, and its book id extra or null. */
	static Intent next(Activity a, Class<?> expected) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertNotNull("nothing started", i);
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	/** Lays the list out tall enough to show its last row and tells its scroll listener, as a fling to the end does. */
	static void scrollToEnd(ListView l) {
		l.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
		l.layout(0, 0, 480, 100000);
		((AbsListView.OnScrollListener) ReflectionHelpers.getField(l, "mOnScrollListener")).onScrollStateChanged(l, 0);
	}

	/** Answers the class page's book list with the given handler until the catalogue actions are registered again. */
	static void classBooks(Backend.Action answer) throws Exception {
		Backend.get().on("GetBookListByClassIDAndMerge", answer);
	}

	static void restore() throws Exception {
		java.lang.reflect.Method m = Class.forName("com.elmevia.tyyd.server.CatalogueActions").getDeclaredMethod("register", Backend.class);
		m.setAccessible(true);
		m.invoke(null, Backend.get());
	}

	static <T extends Activity> T open(Intent i, Class<T> c) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** The class page host for class 1 (Fiction). */
	static ClassTagActivity fiction() {
		return open(new Intent(RuntimeEnvironment.getApplication(), ClassTagActivity.class).putExtra("ClassID", "1").putExtra("ClassName", "Fiction"), ClassTagActivity.class);
	}

	static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static View page(FragmentActivity a, String tag) {
		shadowOf(Looper.getMainLooper()).idle();
		Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
		return f.getView();
	}

	/** The home page's list: banner, entries (topics, feature packs), 1+3 featured, tags, 3 groups with more rows. */
	static ListView home(MainActivity a) {
		return list(page(a, "TAG_HOT"), R.id.listview, 21);
	}

	@Test
	public void homePage() { // C1
		MainActivity a = main();
		ListView l = home(a); // banner, entries, 1+3 featured, tags, 3 groups with more rows
		await(() -> ((ViewPager) row(l, 0)).getAdapter() != null, 50);
		assertEquals(5, ((ViewPager) row(l, 0)).getAdapter().getCount()); // two built-in banners and the server's three
		tap(l, 3);
		assertEquals("1001", next(a, PlayerActivity.class).getStringExtra("bookId"));
		((ViewGroup) row(l, 6)).getChildAt(0).performClick(); // tag "Classic" of class 1
		assertEquals("1", next(a, TagActivity.class).getBundleExtra("bundle").getString("tagId"));
		row(l, 11).findViewById(R.id.button).performClick(); // more of the group of class 1
		assertEquals("1", next(a, ClassTagActivity.class).getStringExtra("ClassID"));
		row(l, 8).findViewById(R.id.more_download).performClick(); // row action of book 1001
		next(a, DownloadSelectionActivity.class);
		row(l, 8).findViewById(R.id.more_detail).performClick();
		assertEquals("1001", next(a, PlayerActivity.class).getStringExtra("bookId"));
	}

	@Test
	public void classPage() { // C2
		MainActivity a = main();
		ListView nav = list(a.getWindow().getDecorView(), R.id.navi_list, 10);
		tap(nav, 7); // class "History", monthly price 5
		assertEquals("History", ((TextView) a.findViewById(R.id.main_title_text)).getText().toString());
		ListView l = list(page(a, "TAG_CLASS"), R.id.listview, 3);
		assertEquals(3, l.getAdapter().getCount());
		TextView offer = (TextView) a.findViewById(R.id.sub_title);
		await(() -> offer.getText().length() > 0, 50);
		assertEquals(View.VISIBLE, offer.getVisibility());
		assertEquals(a.getString(R.string.chl_monthly_payment), offer.getText().toString());
		tap(l, 0);
		assertEquals("1004", next(a, PlayerActivity.class).getStringExtra("bookId"));
		AppConfig.setRuid("10001"); // sharing needs a login
		try {
			row(l, 1).findViewById(R.id.more_share).performClick();
			assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
		} finally {
			AppConfig.setRuid("");
		}
	}

	@Test
	public void classSwitchAfterAFailedFirstPage() throws Exception { // C2: another class picked before any page came
		classBooks(c -> c.fail(1099, "busy"));
		try {
			MainActivity a = main();
			ListView nav = list(a.getWindow().getDecorView(), R.id.navi_list, 10);
			tap(nav, 7); // History: its first page fails
			await(() -> "busy".equals(ShadowToast.getTextOfLatestToast()));
			restore();
			tap(nav, 6); // Fiction
			tap(list(page(a, "TAG_CLASS"), R.id.listview, 3), 0);
			assertEquals("1001", next(a, PlayerActivity.class).getStringExtra("bookId"));
		} finally {
			restore();
		}
	}

	@Test
	public void subClassTabs() { // C3: home page, more of class 1, its sub-classes
		MainActivity main = main();
		row(home(main), 11).findViewById(R.id.button).performClick();
		ClassTagActivity a = open(next(main, ClassTagActivity.class), ClassTagActivity.class);
		a.findViewById(R.id.sub_classes).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.class_container);
		assertTrue(f instanceof MyClassFragment);
		ViewPager pager = (ViewPager) f.getView().findViewById(R.id.pager);
		await(() -> pager.getAdapter() != null);
		assertEquals(3, pager.getAdapter().getCount()); // all, Romance, Mystery
		assertEquals(3, ((ViewGroup) f.getView().findViewById(R.id.pager_tab_container)).getChildCount());
		ListView[] tab = new ListView[2]; // the pager holds the first two tabs: all (3 books) and Romance (2)
		await(() -> {
			for (int k = 0; k < pager.getChildCount(); k++) {
				ListView lv = (ListView) pager.getChildAt(k).findViewById(R.id.listview);
				if (lv.getAdapter() != null) tab[lv.getAdapter().getCount() - 2] = lv;
			}
			return tab[0] != null && tab[1] != null;
		});
		ListView all = tab[1];
		tap(all, 0);
		assertEquals("1001", next(a, PlayerActivity.class).getStringExtra("bookId"));
		row(all, 0).findViewById(R.id.more_favorite).performClick(); // logged out: the login screen
		next(a, LoginActivity.class);
	}

	@Test
	public void subClassMonthlyPackageOpensPayment() { // more of the History group (started with the price ""), its sub-classes, their monthly package
		MainActivity main = main();
		row(home(main), 20).findViewById(R.id.button).performClick();
		ClassTagActivity c = open(next(main, ClassTagActivity.class), ClassTagActivity.class);
		TextView offer = (TextView) c.findViewById(R.id.sub_title);
		await(() -> offer.getText().length() > 0, 50); // the class page learned the price
		c.findViewById(R.id.sub_classes).performClick();
		await(() -> shadowOf(offer).getOnClickListener() instanceof MyClassFragment, 50);
		offer.performClick();
		Intent pay = next(c, PaymentActivity.class);
		assertEquals("2", pay.getStringExtra("bookId"));
		assertEquals(5f, pay.getFloatExtra("bookPrice", 0), 0.001);
	}

	@Test
	public void tagAndClassHost() { // C4: from the home page's tag row and a book group's "more"
		MainActivity a = main();
		ListView home = home(a);
		((ViewGroup) row(home, 6)).getChildAt(0).performClick(); // tag "Classic" of class 1
		TagActivity t = open(next(a, TagActivity.class), TagActivity.class);
		ListView l = list(t, 3);
		assertEquals(3, l.getAdapter().getCount()); // 1001, 1002 and 1003 are classics
		tap(l, 1);
		assertEquals("1002", next(t, PlayerActivity.class).getStringExtra("bookId"));
		row(home, 20).findViewById(R.id.button).performClick(); // more of the History group: the price is looked up, then the monthly offer shows
		ClassTagActivity c = open(next(a, ClassTagActivity.class), ClassTagActivity.class);
		assertEquals("History", ((TextView) c.findViewById(R.id.title)).getText().toString());
		assertEquals(3, list(c, 3).getAdapter().getCount());
		TextView offer = (TextView) c.findViewById(R.id.sub_title);
		await(() -> offer.getText().length() > 0, 50);
		assertEquals(c.getString(R.string.chl_monthly_payment), offer.getText().toString());
	}

	@Test
	public void topics() { // C5: from the home page's entry
		MainActivity main = main();
		row(home(main), 1).findViewById(R.id.topic_entry).performClick();
		TopicActivity a = open(next(main, TopicActivity.class), TopicActivity.class);
		ListView l = list(a, 3);
		tap(l, 0);
		Intent i = next(a, TopicDetailsActivity.class);
		TopicDetailsActivity d = open(i, TopicDetailsActivity.class);
		ListView books = list(d, 2);
		assertTrue(books.getAdapter().getCount() >= 2);
		tap(l, 2); // a web topic
		next(a, WebViewActivity.class);
	}

	@Test
	public void featurePacks() { // C6: from the home page's entry
		MainActivity main = main();
		row(home(main), 1).findViewById(R.id.features_pack_entry).performClick();
		FeaturesPackActivity a = open(next(main, FeaturesPackActivity.class), FeaturesPackActivity.class);
		tap(list(a, 2), 0);
		FeaturesPackDetailsActivity d = open(next(a, FeaturesPackDetailsActivity.class), FeaturesPackDetailsActivity.class);
		ListView l = list(d, 4); // brief header and three books
		assertTrue(l.getAdapter().getCount() >= 4);
	}

	@Test
	public void authorSeriesAndChapters() { // C7: the author line of a home page row; from a book's detail page its series and all its chapters
		MainActivity main = main();
		row(home(main), 8).findViewById(R.id.text_3).performClick(); // "Author: Lin Wei" of book 1001
		AuthorSeriesProductActivity a = open(next(main, AuthorSeriesProductActivity.class), AuthorSeriesProductActivity.class);
		assertEquals("Lin Wei", ((TextView) a.findViewById(R.id.title)).getText().toString());
		ListView books = list(a, 3); // the author's three books
		tap(books, 2);
		assertEquals("1009", next(a, PlayerActivity.class).getStringExtra("bookId"));
		tap(books, 0);
		PlayerActivity p = open(next(a, PlayerActivity.class), PlayerActivity.class);
		View detail = ((BasePage) ReflectionHelpers.getField(p, "bookDetailPage")).getView();
		ListView related = detail.findViewById(R.id.listview);
		String series = p.getString(R.string.series_books);
		int[] at = {-1};
		await(() -> {
			for (int n = 0; n < related.getCount(); n++)
				if (row(related, n) instanceof TextView && series.contentEquals(((TextView) row(related, n)).getText())) at[0] = n;
			return at[0] >= 0 && "The Silent Garden".contentEquals(((TextView) detail.findViewById(R.id.book_name)).getText());
		}, 50);
		row(related, at[0]).performClick(); // the series title row
		SeriesBookListActivity s = open(next(p, SeriesBookListActivity.class), SeriesBookListActivity.class);
		ListView l = list(s, 2);
		tap(l, 1);
		assertEquals("1002", next(s, PlayerActivity.class).getStringExtra("bookId"));
		ViewGroup rows = detail.findViewById(R.id.chapter_list); // the first 3 chapters, then "more"
		await(() -> rows.getChildAt(3).getVisibility() == View.VISIBLE, 50);
		rows.getChildAt(3).findViewById(R.id.button).performClick();
		MoreAudioListActivity m = open(next(p, MoreAudioListActivity.class), MoreAudioListActivity.class);
		assertEquals(8, list(m, 8).getAdapter().getCount());
	}

	@Test
	public void search() throws Exception { // C8: opened from the main screen's title bar and search key
		Intent speech = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
		info.activityInfo = new android.content.pm.ActivityInfo();
		info.activityInfo.packageName = "voice.example";
		info.activityInfo.name = "Recognizer";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(speech, info);
		MainActivity a = main();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // the menu shown at the start closes
		View label = a.findViewById(R.id.top_search), s = a.findViewById(R.id.search_panel);
		ListView nav = list(a.getWindow().getDecorView(), R.id.navi_list, 10);
		tap(nav, 7); // a priced class page hides the Search label, Home shows it again
		await(() -> label.getVisibility() == View.GONE);
		tap(nav, 5);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, label.getVisibility());
		label.performClick();
		assertEquals(View.VISIBLE, s.getVisibility());
		ListView keywords = list(s, R.id.keyword_list, 20);
		ViewFlipper flipper = (ViewFlipper) s.findViewById(R.id.view_flipper);
		EditText edit = (EditText) s.findViewById(R.id.search_edit);
		TextView found = (TextView) s.findViewById(R.id.search_result);
		tap(keywords, 0); // "garden"
		ListView results = list(s, R.id.search_list, 1);
		assertEquals(1, flipper.getDisplayedChild());
		assertEquals("garden", edit.getText().toString());
		tap(results, 0);
		assertEquals("1001", next(a, PlayerActivity.class).getStringExtra("bookId"));
		@SuppressWarnings("unchecked")
		Backend.Action served = ((java.util.Map<String, Backend.Action>) ReflectionHelpers.getField(Backend.get(), "actions")).get("search");
		Backend.get().on("search", c -> { // the stand-in's answer, two books a page
			c.params.put("pageSize", "2");
			served.handle(c);
		});
		try {
			edit.setText("Lin Wei"); // the author of three books
			edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			await(() -> found.getText().toString().contains("Lin Wei"));
			assertEquals(3, results.getAdapter().getCount()); // two books and the loading row
			scrollToEnd(results);
			await(() -> ReflectionHelpers.getField(results, "mOnScrollListener") == null);
			assertEquals(3, results.getAdapter().getCount());
			tap(results, 2);
			assertEquals("1009", next(a, PlayerActivity.class).getStringExtra("bookId"));
		} finally {
			restore();
		}
		edit.setText("nothing-like-this");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		await(() -> found.getText().toString().contains("nothing-like-this"));
		assertEquals(0, results.getAdapter().getCount());
		s.findViewById(R.id.search_voice).performClick(); // voice: the recogniser's phrases in a dialog, a pick searches
		Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
		ArrayList<String> heard = new ArrayList<>(java.util.Arrays.asList("moon", "fox"));
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
		ListView phrases = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		tap(phrases, 1);
		assertEquals("fox", edit.getText().toString());
		await(() -> found.getText().toString().contains("fox"));
		s.findViewById(R.id.search_abandon).performClick(); // clear
		assertEquals("", edit.getText().toString());
		assertEquals(0, flipper.getDisplayedChild());
		key(a, KeyEvent.KEYCODE_SEARCH); // the search key closes and opens the page, back closes it
		assertEquals(View.GONE, s.getVisibility());
		key(a, KeyEvent.KEYCODE_SEARCH);
		assertEquals(View.VISIBLE, s.getVisibility());
		key(a, KeyEvent.KEYCODE_BACK);
		assertEquals(View.GONE, s.getVisibility());
		assertFalse(a.isFinishing());
	}

	static void key(Activity a, int code) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	static ListView findList(View v) {
		if (v instanceof ListView) return (ListView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = findList(((ViewGroup) v).getChildAt(i));
				if (l != null) return l;
			}
		return null;
	}

	@Test
	public void keywordPagingAndEmptyKeyword() { // 25 keywords: page 1, the scroll to the end asks page 2, then paging stops
		MainActivity a = main();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // the menu shown at the start closes
		a.findViewById(R.id.top_search).performClick();
		View s = a.findViewById(R.id.search_panel);
		ListView keywords = list(s, R.id.keyword_list, 21);
		assertEquals(21, keywords.getAdapter().getCount()); // 20 and the loading row
		scrollToEnd(keywords);
		await(() -> keywords.getAdapter().getCount() == 25);
		assertNull(ReflectionHelpers.getField(keywords, "mOnScrollListener"));
		EditText edit = (EditText) s.findViewById(R.id.search_edit);
		edit.setText("   "); // an empty keyword is not searched
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(0, ((ViewFlipper) s.findViewById(R.id.view_flipper)).getDisplayedChild());
	}

	@Test
	public void failedPageShowsRetryAndRetryReloadsPageOne() throws Exception {
		classBooks(c -> c.fail(1099, "busy"));
		try {
			ClassTagActivity c = fiction();
			await(() -> c.findViewById(R.id.network_error_stub) instanceof android.widget.ImageView, 50);
			View error = c.findViewById(R.id.network_error_stub);
			assertEquals(View.VISIBLE, error.getVisibility());
			assertEquals("busy", ShadowToast.getTextOfLatestToast());
			restore();
			error.performClick();
			assertEquals(View.GONE, error.getVisibility());
			assertEquals(3, list(c, 3).getAdapter().getCount()); // the three books of class 1, page 1 again
		} finally {
			restore();
		}
	}

	@Test
	public void classPagePagesToTheTotal() throws Exception { // 25 books: page 1, the scroll to the end asks page 2, then paging stops
		classBooks(c -> {
			int page = c.paramInt("pageIndex", 1);
			c.open("list", "page", page, "pageSize", 20, "total", 25);
			for (int i = 0; i < (page == 1 ? 20 : 5); i++) c.el("item", "id", "b" + page + "-" + i, "name", "Book " + i);
			c.close();
		});
		try {
			ClassTagActivity c = fiction();
			ListView l = list(c, 21);
			assertEquals(21, l.getAdapter().getCount()); // 20 and the loading row
			scrollToEnd(l);
			await(() -> l.getAdapter().getCount() == 25, 50);
			assertNull(ReflectionHelpers.getField(l, "mOnScrollListener"));
		} finally {
			restore();
		}
	}

	@Test
	public void itemWithEmptyIdIsRefused() throws Exception {
		classBooks(c -> c.open("list", "page", 1, "pageSize", 20, "total", 1).el("item", "id", "", "name", "Nameless").close());
		try {
			ClassTagActivity c = fiction();
			ListView l = list(c, 1);
			tap(l, 0);
			assertNull(shadowOf(c).getNextStartedActivity());
			row(l, 0).findViewById(R.id.more_detail).performClick();
			assertEquals(c.getString(R.string.data_err_failed), ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(c).getNextStartedActivity());
		} finally {
			restore();
		}
	}
}
