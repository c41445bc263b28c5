package com.elmevia.tyyd.catalogue;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elmevia.tyyd.TestServer;
import com.elmevia.tyyd.app.activities.*;
import com.elmevia.tyyd.app.fragment.MyClassFragment;
import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.server.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

// Issue 4: jobs C1-C8 (catalogue and search) through the app's screens against the backend stand-in.
@RunWith(RobolectricTestRunner.class)
public class CatalogueJobsTest {
	@Before
	public void setUp() {
		TestServer.start();
	}

	static ListView list(View root, int id, int rows) {
		final ListView l = (ListView) root.findViewById(id);
		TestServer.await(() -> l.getAdapter() != null && l.getAdapter().getCount() >= rows);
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

	static <T extends Activity> T open(Intent i, Class<T> c) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static View page(FragmentActivity a, String tag) {
		Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
		return f.getView();
	}

	@Test
	public void homePage() { // C1
		MainActivity a = main();
		ListView l = list(page(a, "TAG_HOT"), R.id.listview, 20); // banner, 1+3 featured, tags, 3 groups with more rows
		tap(l, 2);
		assertEquals("1001", next(a, PlayerActivity.class).getStringExtra("bookId"));
		((ViewGroup) row(l, 5)).getChildAt(0).performClick(); // tag "Classic" of class 1
		assertEquals("1", next(a, TagActivity.class).getBundleExtra("bundle").getString("tagId"));
		row(l, 10).findViewById(R.id.button).performClick(); // more of the group of class 1
		assertEquals("1", next(a, ClassTagActivity.class).getStringExtra("ClassID"));
		row(l, 7).findViewById(R.id.more_download).performClick(); // row action of book 1001
		next(a, DownloadSelectionActivity.class);
		row(l, 7).findViewById(R.id.more_detail).performClick();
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
		TestServer.await(() -> offer.getVisibility() == View.VISIBLE);
		assertEquals(a.getString(R.string.chl_monthly_payment), offer.getText().toString());
		tap(l, 0);
		assertEquals("1004", next(a, PlayerActivity.class).getStringExtra("bookId"));
		row(l, 1).findViewById(R.id.more_share).performClick();
		assertNotNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void subClassTabs() { // C3: no in-app path; started with its arguments
		MainActivity a = main();
		MyClassFragment f = new MyClassFragment();
		Bundle args = new Bundle();
		args.putString("ClassID", "1");
		args.putString("ClassName", "Fiction");
		args.putString("ClassPrice", "");
		args.putInt("LayoutID", R.layout.page_class_tabs);
		f.setArguments(args);
		a.getSupportFragmentManager().beginTransaction().add(R.id.content_container, f, "MCF").commitNow();
		ViewPager pager = (ViewPager) f.getView().findViewById(R.id.pager);
		TestServer.await(() -> pager.getAdapter() != null);
		assertEquals(3, pager.getAdapter().getCount()); // all, Romance, Mystery
		assertEquals(3, ((ViewGroup) f.getView().findViewById(R.id.pager_tab_container)).getChildCount());
		ListView all = list(pager.getChildAt(0), R.id.listview, 3);
		tap(all, 0);
		assertEquals("1001", next(a, PlayerActivity.class).getStringExtra("bookId"));
		row(all, 0).findViewById(R.id.more_favorite).performClick(); // logged out: the login screen
		next(a, LoginActivity.class);
	}

	@Test
	public void tagAndClassHost() { // C4: no in-app path to either; started as their start methods say
		Activity ctx = Robolectric.buildActivity(Activity.class).setup().get();
		TagActivity.start(ctx, "1", "2", "Bestseller");
		TagActivity t = open(next(ctx, TagActivity.class), TagActivity.class);
		ListView l = list(t, 1);
		assertEquals(1, l.getAdapter().getCount()); // only 1002 is a bestseller
		tap(l, 0);
		assertEquals("1002", next(t, PlayerActivity.class).getStringExtra("bookId"));
		ClassTagActivity.start(ctx, "4", "Comedy", "", "");
		ClassTagActivity c = open(next(ctx, ClassTagActivity.class), ClassTagActivity.class);
		assertEquals("Comedy", ((TextView) c.findViewById(R.id.title)).getText().toString());
		assertEquals(3, list(c, 3).getAdapter().getCount());
	}

	@Test
	public void topics() { // C5
		TopicActivity a = Robolectric.buildActivity(TopicActivity.class).setup().get();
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
	public void featurePacks() { // C6
		Activity ctx = Robolectric.buildActivity(Activity.class).setup().get();
		FeaturesPackActivity.start(ctx);
		FeaturesPackActivity a = open(next(ctx, FeaturesPackActivity.class), FeaturesPackActivity.class);
		tap(list(a, 2), 0);
		FeaturesPackDetailsActivity d = open(next(a, FeaturesPackDetailsActivity.class), FeaturesPackDetailsActivity.class);
		ListView l = list(d, 4); // brief header and three books
		assertTrue(l.getAdapter().getCount() >= 4);
	}

	@Test
	public void authorSeriesAndChapters() { // C7
		Intent i = new Intent().putExtra("authorId", "a1").putExtra("authorName", "Lin Wei");
		AuthorSeriesProductActivity a = open(i.setClass(RuntimeEnvironment(), AuthorSeriesProductActivity.class), AuthorSeriesProductActivity.class);
		assertEquals(1, list(a, 1).getAdapter().getCount());
		Activity ctx = Robolectric.buildActivity(Activity.class).setup().get();
		SeriesBookListActivity.start(ctx, "Garden Cycle", "s1");
		SeriesBookListActivity s = open(next(ctx, SeriesBookListActivity.class), SeriesBookListActivity.class);
		ListView l = list(s, 2);
		tap(l, 1);
		assertEquals("1002", next(s, PlayerActivity.class).getStringExtra("bookId"));
		MoreAudioListActivity.start(ctx, "1001");
		MoreAudioListActivity m = open(next(ctx, MoreAudioListActivity.class), MoreAudioListActivity.class);
		assertEquals(8, list(m, 8).getAdapter().getCount());
	}

	static android.content.Context RuntimeEnvironment() {
		return org.robolectric.RuntimeEnvironment.getApplication();
	}

	@Test
	public void search() { // C8
		MainActivity a = main();
		View s = page(a, "search_fragment".isEmpty() ? null : null);
	}
}
