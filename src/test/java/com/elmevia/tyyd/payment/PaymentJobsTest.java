package com.elmevia.tyyd.payment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elmevia.tyyd.TestServer;
import com.elmevia.tyyd.app.activities.*;
import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.ClassItem;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.dz.j1bd1.config.AppConfig;
import com.elmevia.tyyd.dz.j1bd1.download.DownloadManager;
import com.elmevia.tyyd.dz.j1bd1.download.DownloadTask;
import com.elmevia.tyyd.dz.j1bd1.http.request.*;
import com.elmevia.tyyd.dz.j1bd1.play.data.Book;
import com.elmevia.tyyd.dz.j1bd1.play.data.Chapter;
import com.elmevia.tyyd.play.PlaybackManager;
import com.elmevia.tyyd.play.PlayerService;
import com.elmevia.tyyd.server.Backend;

import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

// Payment and orders (jobs B1-B4) against the backend stand-in, whose billing answers unpaid
// unless the test marks a product paid (Backend.markPaid).
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {
	static final String RUID = "10001";
	final List<PayResult> results = new ArrayList<>();
	final List<OrderRecord> orders = new ArrayList<>();
	final PayListener payRecorder = results::add;
	final OrderListener orderRecorder = orders::add;
	Backend server;
	Application app;

	@Before
	public void setUp() {
		TestServer.start();
		server = Backend.get();
		app = RuntimeEnvironment.getApplication();
		tearDown();
		login(true);
		shadowOf(app).clearNextStartedActivities();
		PaymentManager.getInstance().addListener(payRecorder);
		OrderManager.getInstance().addListener(orderRecorder);
	}

	@After
	public void tearDown() { // the demo user as seeded: nothing paid, no cached order, logged out
		Backend.User u = server.userByRuid(RUID);
		u.paid.clear();
		u.credits = 120;
		u.readPoints = 0;
		login(false);
		OrderManager.getInstance().init();
	}

	static void login(boolean in) {
		AppConfig.setRuid(in ? RUID : "");
		AppConfig.setUserName(in ? "demo" : "");
	}

	Intent nextActivity() {
		TestServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		return shadowOf(app).getNextStartedActivity();
	}

	/** The payment screen the app opened, for this product, type and price. */
	Intent payment(String id, int type, float price) {
		Intent pay = nextActivity();
		assertEquals(id, pay.getStringExtra("bookId"));
		assertEquals(type, pay.getIntExtra("bookProducType", 0));
		assertEquals(price, pay.getFloatExtra("bookPrice", 0), 0.001);
		return pay;
	}

	PayResult nextResult(int before) {
		TestServer.await(() -> results.size() > before);
		return results.get(results.size() - 1);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens the payment screen PaymentManager asked for and confirms; the server's answer ends it. */
	PayResult confirm(Intent pay) {
		assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
		int before = results.size();
		PaymentActivity a = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
		a.findViewById(R.id.button_sure).performClick();
		PayResult r = nextResult(before);
		assertTrue(a.isFinishing());
		return r;
	}

	static PriceInfo info(int count, String id) {
		PriceInfo info = new PriceInfo();
		info.count = count;
		info.month = id;
		return info;
	}

	// B1: a feature pack's monthly purchase, from its button to the payment screen and the server's answer
	@Test
	public void packMonthlyPurchase() {
		FeaturesPackActivity packs = Robolectric.buildActivity(FeaturesPackActivity.class).setup().get();
		ListView list = packs.findViewById(R.id.listview);
		TestServer.await(() -> list.getAdapter() != null && list.getCount() >= 2);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0); // "Mystery Pack"
		FeaturesPackDetailsActivity pack = Robolectric.buildActivity(FeaturesPackDetailsActivity.class, nextActivity()).setup().get();
		TestServer.await(() -> !orders.isEmpty() && orders.get(orders.size() - 1).type == 9);
		assertFalse(orders.get(orders.size() - 1).ordered);
		TextView button = pack.findViewById(R.id.sub_title);
		assertEquals(pack.getString(R.string.spc_monthly_payment), button.getText().toString());

		button.performClick();
		Intent pay = payment("p1", 9, 3f);
		// unpaid: the pack stays on offer
		assertFalse(confirm(pay).success);
		assertEquals("Payment was not completed", ShadowToast.getTextOfLatestToast());
		assertEquals(pack.getString(R.string.spc_monthly_payment), button.getText().toString());
		assertTrue(button.isClickable());
		// paid: the button turns to "ordered"
		server.markPaid(RUID, "p1");
		button.performClick();
		PayResult r = confirm(nextActivity());
		assertTrue(r.success);
		assertEquals("p1", r.message);
		assertEquals(pack.getString(R.string.monthly_ordered), button.getText().toString());
		assertFalse(button.isClickable());
	}

	// requestPayment's branches: free, a zero price, a price query, vip direct payment, the monthly price, a package
	@Test
	public void requestPaymentBranches() {
		PaymentManager pm = PaymentManager.getInstance();
		PriceInfo free = info(5, "1003");
		free.free = true;
		pm.requestPayment(app, free);
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(results.isEmpty());
		// a book the server prices at 0 is granted at once, no payment screen, and off Wi-Fi the
		// loading dialog shown over the screen closes
		pm.requestPayment(Robolectric.buildActivity(Activity.class).setup().get(), info(5, "1001"));
		PayResult r = nextResult(0);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(r.success);
		assertEquals("1001", r.message);
		assertEquals(5, r.subCode);
		assertEquals("0", r.chargeType);
		assertNull(shadowOf(app).getNextStartedActivity());
		// a priced book: the payment screen with the server's price
		pm.requestPayment(app, info(5, "1003"));
		Intent pay = payment("1003", 5, 2f);
		// vip pays at once; the unpaid answer reaches the listeners and no screen opens
		PriceInfo vip = info(5, "1003");
		vip.vip = true;
		vip.pageSize = 1;
		pm.requestPayment(app, vip);
		r = nextResult(1);
		assertFalse(r.success);
		assertEquals("1003", r.message);
		assertNull(shadowOf(app).getNextStartedActivity());
		// the all-books monthly package offered: its price comes from the server first
		PriceInfo site = info(7, "");
		site.subscribed = true;
		pm.requestPayment(app, site);
		pay = nextActivity();
		assertTrue(pay.getBooleanExtra("isGuideallmonthly", false));
		assertEquals(5f, pay.getFloatExtra("allMothlyPrice", 0), 0);
		// a class package not on offer opens the screen at once
		pm.requestPayment(app, info(8, "2"));
		pay = shadowOf(app).getNextStartedActivity();
		assertEquals("2", pay.getStringExtra("bookId"));
		assertEquals(8, pay.getIntExtra("bookProducType", 0));
	}

	// B4: the paid-chapter gate in PlayerService, reached through PlaybackManager
	@Test
	public void paidChapterGate() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ServiceController<PlayerService> controller = Robolectric.buildService(PlayerService.class).create();
		PlayerService service = controller.get();
		Book book = new Book("1003"); // a whole-book purchase; chapters 1 and 2 are free
		book.setCurrentChapterId("100303");
		login(false);
		PlaybackManager.play(app, book);
		service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
		// logged out: the login screen
		assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
		assertFalse(service.isPlaying());
		// logged in: the last free chapter plays, and its end leads to payment
		login(true);
		book.setCurrentChapterId("100302");
		PlaybackManager.play(app, book);
		service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
		TestServer.await(service::isPlaying);
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		Intent pay = nextActivity();
		assertEquals("1003", pay.getStringExtra("bookId"));
		assertEquals(5, pay.getIntExtra("bookProducType", 0));
		assertEquals("trialend", pay.getStringExtra("data_fromtype"));
		// unpaid: the chapter stays locked
		assertFalse(confirm(pay).success);
		assertFalse(service.isPlaying());
		// paid: the chapter plays
		server.markPaid(RUID, "1003");
		PlaybackManager.togglePlay(app);
		service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
		assertTrue(confirm(nextActivity()).success);
		TestServer.await(service::isPlaying);
		assertEquals("100303", PlaybackManager.getInstance().getCurrentPlayInfo().chapterId);
		// a book sold by chapter: an unpaid chapter leads to its own payment
		book = new Book("1002");
		book.setCurrentChapterId("100203");
		PlaybackManager.play(app, book);
		service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
		pay = payment("100203", 6, 0.1f);
		assertEquals("1002", pay.getStringExtra("chapterParentBookId"));
		assertFalse(service.isPlaying());
		// a book bought before plays without asking
		book = new Book("1003");
		book.setCurrentChapterId("100304");
		PlaybackManager.play(app, book);
		service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
		TestServer.await(() -> service.isPlaying() && "100304".equals(PlaybackManager.getInstance().getCurrentPlayInfo().chapterId));
		assertNull(shadowOf(app).getNextStartedActivity());
		controller.destroy();
	}

	// B4 rule: only a finished download passes the gate; after a failed one the unpaid chapter asks for its payment
	@Test
	public void failedDownloadDoesNotPassGate() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ServiceController<PlayerService> controller = Robolectric.buildService(PlayerService.class).create();
		DownloadManager.init();
		DownloadManager.startDownload(new Book("1002"), null, new ArrayList<>(List.of(new Chapter("100206", "Chapter 6",
				"64@http://download.example:8080/audio/1002/gone", 60000, "1002", 0, 0, 0))));
		TestServer.await(() -> DownloadManager.getInstance().getTasks().stream().anyMatch(t -> "100206".equals(((DownloadTask) t).chapterId)
				&& ((DownloadTask) t).state == DownloadTask.STATE_FAILED));
		Book book = new Book("1002");
		book.setCurrentChapterId("100206");
		PlaybackManager.play(app, book);
		controller.get().onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
		assertEquals("100206", nextActivity().getStringExtra("bookId"));
		assertFalse(controller.get().isPlaying());
		controller.destroy();
		DownloadManager.getInstance().deleteBook("1002");
	}

	// B1: the all-books monthly package offered on the payment screen: refused while unpaid, bought once paid
	@Test
	public void allBooksMonthlyPurchase() {
		PriceInfo site = info(7, "");
		site.subscribed = true;
		PaymentManager.getInstance().requestPayment(app, site);
		Intent pay = nextActivity();
		for (int paid = 0; paid < 2; paid++) {
			PaymentActivity a = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
			a.findViewById(R.id.monthly).performClick();
			PayResult r = nextResult(paid);
			assertEquals(paid == 1, r.success);
			assertTrue(a.isFinishing());
			server.markPaid(RUID, "global");
		}
	}

	// B2: the menu badges and the class page's monthly offer follow the package states and a paid answer
	@Test
	public void monthlyPackagesOnMainScreen() {
		server.userByRuid(RUID).set("class").clear();
		server.markPaid(RUID, "p1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View site = main.findViewById(R.id.site), channel = main.findViewById(R.id.channel), special = main.findViewById(R.id.special);
		TestServer.await(() -> special.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, site.getVisibility());
		assertEquals(View.GONE, channel.getVisibility());
		// the History class page (5 a month) offers its package
		ListView menu = main.findViewById(R.id.navi_list);
		int[] row = {-1};
		TestServer.await(() -> {
			for (int i = 0; i < menu.getCount(); i++)
				if (menu.getItemAtPosition(i) instanceof ClassItem && "2".equals(((ClassItem) menu.getItemAtPosition(i)).id)) row[0] = i;
			return row[0] >= 0;
		});
		menu.performItemClick(menu.getAdapter().getView(row[0], null, menu), row[0], 0);
		TestServer.await(() -> orders.stream().anyMatch(o -> o.type == 8 && "2".equals(o.bookId)));
		TextView offer = main.findViewById(R.id.sub_title);
		assertEquals(main.getString(R.string.chl_monthly_payment), offer.getText().toString());
		offer.performClick();
		Intent pay = payment("2", 8, 5f);
		server.markPaid(RUID, "2");
		assertTrue(confirm(pay).success);
		assertEquals(main.getString(R.string.monthly_ordered), offer.getText().toString());
		assertFalse(offer.isClickable());
		assertEquals(View.VISIBLE, channel.getVisibility());
		// the all-books package shows its badge at the next login
		server.markPaid(RUID, "global");
		AppUtils.onLoginSuccess(main);
		TestServer.await(() -> site.getVisibility() == View.VISIBLE);
	}

	// B2: the detail page's price label follows the book's order state and a paid answer
	@Test
	public void detailPriceLabel() {
		PlayerActivity.start(app, "1003", 0);
		PlayerActivity detail = Robolectric.buildActivity(PlayerActivity.class, nextActivity()).setup().get();
		TextView price = detail.findViewById(R.id.price);
		TestServer.await(() -> !orders.isEmpty() && price.getText().toString().contains("2"));
		OrderRecord o = orders.get(orders.size() - 1);
		assertEquals("1003", o.bookId);
		assertFalse(o.ordered);
		server.markPaid(RUID, "1003");
		PaymentManager.getInstance().requestPayment(detail, info(5, "1003"));
		assertTrue(confirm(nextActivity()).success);
		assertEquals(detail.getString(R.string.ordered), price.getText().toString());
	}

	// OrderManager's state per product type: unpaid answers leave each locked, paid ones unlock it, and the
	// all-books package answers for every book
	@Test
	public void orderStates() {
		OrderManager om = OrderManager.getInstance();
		for (int pass = 0; pass < 2; pass++) {
			orders.clear();
			om.purchaseBook("1002", "100203");
			om.queryOrdersByType(8, "2");
			om.queryOrdersByType(9, "p2");
			TestServer.await(() -> orders.size() == 3);
			for (OrderRecord o : orders) assertEquals(pass == 1, o.ordered);
			server.markPaid(RUID, "100203");
			server.markPaid(RUID, "2");
			server.markPaid(RUID, "p2");
		}
		orders.clear();
		om.queryOrder("1005", 0);
		TestServer.await(() -> orders.size() == 1);
		assertFalse(orders.get(0).ordered);
		server.markPaid(RUID, "global");
		om.queryOrdersByType(7, null);
		TestServer.await(() -> orders.size() == 2);
		assertTrue(orders.get(1).ordered);
		om.queryOrder("1005", 0);
		assertTrue(orders.get(2).ordered);
		assertEquals(5, orders.get(2).type);
	}

	// B3: the read-points recharge menu from the personal center, balances from ServiceInfoManager
	@Test
	public void readPointsRecharge() {
		PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		ListView menu = center.findViewById(R.id.listview);
		menu.performItemClick(null, 1, 1);
		Intent next = shadowOf(center).getNextStartedActivity();
		ReadPointsRechargeActivity a = Robolectric.buildActivity(ReadPointsRechargeActivity.class, next).setup().get();
		String points = a.getString(R.string.readpoints_show, "0"), credits = a.getString(R.string.credits, "120");
		TestServer.await(() -> text(a, R.id.readpoints_text).equals(points) && text(a, R.id.scores_text).equals(credits));
		ListView list = a.findViewById(R.id.listview);
		// Alipay opens the web site
		list.performItemClick(null, 1, 1);
		assertEquals(WebViewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// credits to read points: refused until the stand-in marks the exchange paid
		list.performItemClick(null, 0, 0);
		exchange("20");
		TestServer.await(() -> "Recharge was not completed".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(points, text(a, R.id.readpoints_text));
		server.markPaid(RUID, "scoreexchange");
		list.performItemClick(null, 0, 0);
		exchange("20");
		TestServer.await(() -> text(a, R.id.readpoints_text).equals(a.getString(R.string.readpoints_show, "20")));
		assertEquals(a.getString(R.string.credits, "100"), text(a, R.id.scores_text));
	}

	static void exchange(String value) {
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.dialog_edit)).setText(value);
		d.findViewById(R.id.button_sure).performClick();
	}
}
