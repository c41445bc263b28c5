package com.elmevia.tyyd.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elmevia.tyyd.TestServer;
import com.elmevia.tyyd.app.activities.ConsumerRecordActivity;
import com.elmevia.tyyd.app.activities.CreditsInquiryActivity;
import com.elmevia.tyyd.app.activities.LoginActivity;
import com.elmevia.tyyd.app.activities.MainActivity;
import com.elmevia.tyyd.app.activities.ManageAccountActivity;
import com.elmevia.tyyd.app.activities.ManageClassActivity;
import com.elmevia.tyyd.app.activities.ModifyPasswordActivity;
import com.elmevia.tyyd.app.activities.PersonalCenterActivity;
import com.elmevia.tyyd.app.activities.RechardRecordActivity;
import com.elmevia.tyyd.app.activities.RegisterActivity;
import com.elmevia.tyyd.app.activities.SmsLoginActivity;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.app.fragment.RecentCollectionFragment;
import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.RequestLauncher;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.audiobook.settings.CollectManager;
import com.elmevia.tyyd.dz.j1bd1.config.AppConfig;
import com.elmevia.tyyd.server.Backend;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sns.SnsPlatforms;

// The account jobs A1-A8 through the app's screens, against the backend stand-in.
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	private Backend b;

	@Before
	public void setUp() {
		TestServer.start();
		b = Backend.get();
		CollectManager.clearCollects();
	}

	private static <T extends Activity> T start(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	private static <T extends Activity> T started(Activity from, Class<T> c) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return start(c, i);
	}

	private static View click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
		return v;
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void awaitToast(String text) {
		TestServer.await(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
	}

	private static void login() {
		AppConfig.setRuid("10001");
		AppConfig.setUserName("demo");
	}

	private static void clickDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static void setPhone(String phone) {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.SEND_SMS);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(phone);
	}

	// A1: password login stores the user and tells the login listeners; forgot password by mobile or e-mail.
	@Test
	public void passwordLoginAndForgottenPassword() {
		LoginActivity a = start(LoginActivity.class, new Intent());
		boolean[] heard = {false};
		LocalBroadcastManager.getInstance(a).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				heard[0] = true;
			}
		}, new IntentFilter("LOGIN"));
		click(a, R.id.sub_title);
		for (String account : new String[] {"13800000000", "demo@example.com"}) {
			((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit)).setText(account);
			clickDialog(R.id.button_sure);
			awaitToast(a.getString(R.string.password_find_success));
			ShadowToast.reset();
			click(a, R.id.sub_title);
		}
		type(a, R.id.account, "demo");
		type(a, R.id.password, "demo123");
		click(a, R.id.button_login);
		TestServer.await(a::isFinishing);
		assertEquals("10001", AppConfig.getRuid());
		assertTrue(heard[0]);
	}

	// A1/A2 rules: each empty field is refused, a refused login keeps the button usable, forgot password
	// refuses an empty input and one that is neither a mobile number nor an e-mail; SMS login needs a SIM
	// number and a network.
	@Test
	public void loginChecksFieldsAndKeepsTheButtonAfterARefusal() {
		LoginActivity a = start(LoginActivity.class, new Intent());
		View button = click(a, R.id.button_login);
		assertEquals(a.getString(R.string.account_input_pls), ShadowToast.getTextOfLatestToast());
		type(a, R.id.account, "demo");
		click(a, R.id.button_login);
		assertEquals(a.getString(R.string.password_input_pls), ShadowToast.getTextOfLatestToast());
		type(a, R.id.password, "wrong");
		click(a, R.id.button_login);
		assertFalse(button.isEnabled());
		awaitToast(a.getString(R.string.login_failed_reason, "Wrong account or password"));
		assertTrue(button.isEnabled());
		assertEquals("", AppConfig.getRuid());
		assertFalse(a.isFinishing());
		click(a, R.id.sub_title);
		clickDialog(R.id.button_sure);
		assertEquals(a.getString(R.string.invalid_account), ShadowToast.getTextOfLatestToast());
		click(a, R.id.sub_title);
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit)).setText("nobody");
		clickDialog(R.id.button_sure);
		assertEquals(a.getString(R.string.account_input_pls), ShadowToast.getTextOfLatestToast());
		click(a, R.id.quick_login_phone_number); // SMS login needs the SIM's number
		assertEquals(a.getString(R.string.sms_login_failed_sim), ShadowToast.getTextOfLatestToast());
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(a, R.id.quick_login_phone_number); // and a network
		assertEquals(a.getString(R.string.not_detect_network), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	private SmsLoginActivity openSmsLogin(String phone) {
		setPhone(phone);
		LoginActivity login = start(LoginActivity.class, new Intent());
		click(login, R.id.quick_login_phone_number);
		SmsLoginActivity a = started(login, SmsLoginActivity.class);
		ViewFlipper flipper = a.findViewById(R.id.view_flipper);
		TestServer.await(() -> flipper.getDisplayedChild() == 1); // the SMS target number came
		return a;
	}

	// A2: SMS one-tap login: the number from the server, the SMS sent and carried to the server, the register check answers.
	@Test
	public void smsLogin() {
		SmsLoginActivity a = openSmsLogin("13911110001");
		click(a, R.id.button_sure);
		assertEquals("10690000", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("13911110001", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		TestServer.carrySms();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		TestServer.await(a::isFinishing);
		assertEquals(1, ((ViewFlipper) a.findViewById(R.id.view_flipper)).getDisplayedChild()); // the success panel
		assertEquals(b.findUser("13911110001").ruid, AppConfig.getRuid());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}

	// A2 rule: the register check is polled every 6 s and gives up after 10 tries.
	@Test
	public void smsLoginGivesUpAfterTenChecks() {
		SmsLoginActivity a = openSmsLogin("13911110002");
		click(a, R.id.button_sure); // the SMS never reaches the server
		View register = a.findViewById(R.id.sub_title);
		for (int i = 1; i <= 10; i++) {
			assertEquals(View.GONE, register.getVisibility());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
			TestServer.await(() -> register.getVisibility() == View.VISIBLE || shadowOf(Looper.getMainLooper())
					.getLastScheduledTaskTime().toMillis() > SystemClock.uptimeMillis() + 5000);
		}
		assertEquals(View.VISIBLE, register.getVisibility());
		assertEquals(a.getString(R.string.register), ((TextView) register).getText().toString());
		assertEquals("", AppConfig.getRuid());
	}

	// A2 rule: the register check fails while no SMS has arrived, for a known account's mobile too.
	@Test
	public void smsCheckFailsWhileNoSmsHasArrived() {
		SmsLoginActivity a = openSmsLogin("13800000000");
		click(a, R.id.button_sure);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		TestServer.await(() -> shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() > SystemClock.uptimeMillis() + 5000);
		assertEquals("", AppConfig.getRuid());
		assertFalse(a.isFinishing());
		TestServer.carrySms();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		TestServer.await(a::isFinishing);
		assertEquals("10001", AppConfig.getRuid());
	}

	// A3: register with a mobile number and its SMS code from the login screen, then modify the password.
	@Test
	public void registerAndModifyPassword() {
		LoginActivity login = start(LoginActivity.class, new Intent());
		click(login, R.id.button_register);
		Intent i = shadowOf(login).getNextStartedActivity();
		RegisterActivity r = start(RegisterActivity.class, i);
		type(r, R.id.account, "13922220003");
		click(r, R.id.get_code);
		awaitToast(r.getString(R.string.verify_code_sent));
		String code = null;
		for (Map<String, String> e : b.events)
			if ("13922220003".equals(e.get("mobile"))) code = e.get("code");
		type(r, R.id.password, "pw1");
		type(r, R.id.verify_code, code);
		click(r, R.id.button_register);
		TestServer.await(r::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
		assertEquals(b.findUser("13922220003").ruid, AppConfig.getRuid());
		shadowOf(login).receiveResult(i, Activity.RESULT_OK, null);
		assertTrue(login.isFinishing());

		ModifyPasswordActivity m = start(ModifyPasswordActivity.class, new Intent());
		type(m, R.id.password, "pw1");
		type(m, R.id.new_password, "pw2");
		type(m, R.id.new_password_again, "pw2");
		click(m, R.id.button_sure);
		TestServer.await(m::isFinishing);
		assertEquals("pw2", b.findUser("13922220003").password);
	}

	// A4: third-party sign-in is cancelled by default; with an identity, Sina Weibo and QQ log in.
	@Test
	public void thirdPartySignIn() {
		LoginActivity a = start(LoginActivity.class, new Intent());
		click(a, R.id.login_sina_weibo);
		assertFalse(a.isFinishing());
		try {
			SnsPlatforms.setIdentity(SnsPlatforms.SINA_WEIBO, "wb42", "Weibo Fan");
			click(a, R.id.login_sina_weibo);
			assertTrue(a.isFinishing());
			TestServer.await(() -> !AppConfig.getRuid().isEmpty());
			assertEquals(b.findUser("t1_wb42").ruid, AppConfig.getRuid());
			AppConfig.setRuid("");
			SnsPlatforms.setIdentity(SnsPlatforms.QQ, "qq7", "Q Fan");
			click(start(LoginActivity.class, new Intent()), R.id.login_tencent_qq);
			TestServer.await(() -> !AppConfig.getRuid().isEmpty());
			assertEquals(b.findUser("t2_qq7").ruid, AppConfig.getRuid());
		} finally {
			SnsPlatforms.setIdentity(SnsPlatforms.SINA_WEIBO, null, null);
			SnsPlatforms.setIdentity(SnsPlatforms.QQ, null, null);
		}
	}

	// A5: personal center with the user's balances, and its account menu to the three record screens.
	@Test
	public void personalCenterAndAccountMenu() {
		login();
		PersonalCenterActivity p = start(PersonalCenterActivity.class, new Intent());
		TestServer.await(() -> text(p.getWindow().getDecorView(), R.id.credits).equals(p.getString(R.string.credits, "120")));
		ListView list = p.findViewById(R.id.listview);
		shadowOf(list).performItemClick(0);
		ManageAccountActivity m = started(p, ManageAccountActivity.class);
		ListView menu = m.findViewById(R.id.listview);
		Class<?>[] screens = {RechardRecordActivity.class, ConsumerRecordActivity.class, CreditsInquiryActivity.class};
		for (int i = 0; i < 3; i++) {
			shadowOf(menu).performItemClick(i);
			assertEquals(screens[i].getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
		}
	}

	// A6: recharge records, a monthly package unsubscribed from the consumption records (afterwards it
	// is not cancellable), the date filter, and the credits history with paging.
	@Test
	public void records() {
		login();
		Backend.User u = b.userByRuid("10001");
		Map<String, String> recharge = Map.of("title", "Recharge card 42", "date",
				new java.text.SimpleDateFormat("yyyy/M/dd HH:mm:ss").format(new java.util.Date()), "payType", "5", "remark", "Card");
		u.list("recharge").add(recharge);
		RechardRecordActivity r = start(RechardRecordActivity.class, new Intent());
		ListView rl = r.findViewById(R.id.listview);
		TestServer.await(() -> rl.getAdapter().getCount() > 0 && rl.getAdapter().getItem(0) != null);
		assertEquals("Recharge card 42", text(row(rl, 0), R.id.text_1));

		b.markPaid("10001", "2");
		ConsumerRecordActivity c = start(ConsumerRecordActivity.class, new Intent());
		((android.support.v4.view.ViewPager) c.findViewById(R.id.pager)).setCurrentItem(2);
		ListView month = c.findViewById(R.string.by_month);
		TestServer.await(() -> month.getAdapter() != null && month.getAdapter().getCount() > 0 && month.getAdapter().getItem(0) != null);
		View action = row(month, 0).findViewById(R.id.button);
		assertEquals(c.getString(R.string.unsubscribe), ((TextView) action).getText().toString());
		action.performClick();
		clickDialog(R.id.button_sure);
		awaitToast(c.getString(R.string.unsubscribe_success, "History"));
		assertFalse(b.isPaid(u, "2"));
		Dialog confirm = ShadowDialog.getLatestDialog();
		action = row(month, 0).findViewById(R.id.button);
		assertEquals(c.getString(R.string.unsubscribe_done), ((TextView) action).getText().toString());
		action.performClick();
		assertEquals(confirm, ShadowDialog.getLatestDialog());
		assertFalse(confirm.isShowing());
		b.markPaid("10001", "2"); // bought today, so a filter ending in 2020 leaves it out
		click(c, R.id.options);
		((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.date_picker)).updateDate(2020, 0, 1);
		clickDialog(R.id.button_sure);
		TestServer.await(() -> month.getAdapter().getCount() == 0 || month.getAdapter().getItem(0) == null);
		u.paid.remove("2");

		int scores = u.list("score").size();
		for (int i = 0; i < 25; i++) u.list("score").add(Map.of("id", "x" + i, "date", "2020-10-01", "score", "1", "reason", "Listening " + i));
		CreditsInquiryActivity ci = start(CreditsInquiryActivity.class, new Intent());
		ListView cl = ci.findViewById(R.id.listview);
		TestServer.await(() -> cl.getAdapter() != null && cl.getAdapter().getItem(19) != null);
		assertEquals(ci.getString(R.string.format_credits, "120"), text(ci.getWindow().getDecorView(), R.id.credits));
		cl.setSelection(cl.getCount() - 1); // scrolled to the last row
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		shadowOf(cl).getOnScrollListener().onScrollStateChanged(cl, 0);
		TestServer.await(() -> cl.getAdapter().getCount() >= scores + 25);
		u.list("score").subList(scores, u.list("score").size()).clear();
		u.list("recharge").remove(recharge);
	}

	// A7: favourites added from a row (an already-collected answer counts as added), listed behind login
	// and deleted from the list.
	@Test
	public void favourites() {
		MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView nav = host.findViewById(R.id.navi_list);
		nav.performItemClick(nav.getAdapter().getView(3, null, nav), 3, 3); // the menu's favourites
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		RecentCollectionFragment f = (RecentCollectionFragment) host.getSupportFragmentManager().findFragmentByTag("TAG_FAVORITE");
		assertEquals(View.VISIBLE, f.findView(R.id.button_login).getVisibility());
		f.findView(R.id.button_login).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

		login();
		java.util.Set<String> fav = b.userByRuid("10001").set("favourite");
		fav.clear();
		fav.add("1006"); // collected earlier
		RequestLauncher.collectBook(host, "1004"); // the first check fetches the collected ones
		awaitToast(host.getString(R.string.collect_success));
		TestServer.await(() -> CollectManager.isCollected("1006"));
		synchronized (b) { // collected on another device meanwhile (under the stand-in's lock: a request may be in flight)
			fav.add("1005");
		}
		RequestLauncher.collectBook(host, "1005");
		TestServer.await(() -> CollectManager.isCollected("1005"));
		assertEquals("[1006, 1004, 1005]", fav.toString());

		AppUtils.onLoginSuccess(host);
		ListView list = (ListView) f.findView(R.id.listview);
		TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItem(2) != null);
		assertEquals("Empires of Bronze", text(row(list, 0), R.id.text_1)); // newest first
		row(list, 0).findViewById(R.id.more_favorite).performClick();
		clickDialog(R.id.button_sure);
		TestServer.await(() -> !"Empires of Bronze".equals(text(row(list, 0), R.id.text_1)));
		assertEquals("[1006, 1004]", fav.toString());
		assertFalse(CollectManager.isCollected("1005"));
		synchronized (b) {
			fav.clear();
		}
		CollectManager.clearCollects();
	}

	// A7: after the menu's quit and another user's login, the first user's favourites mark nothing and a tap adds.
	@Test
	public void favouritesAfterAChangeOfUser() {
		Backend.User first = b.addUser("f" + System.nanoTime(), "pw"), second = b.addUser("s" + System.nanoTime(), "pw");
		AppConfig.setRuid(first.ruid);
		MainActivity m = start(MainActivity.class, new Intent());
		RequestLauncher.collectBook(m, "1001");
		TestServer.await(() -> CollectManager.isCollected("1001"));
		m.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		clickDialog(R.id.quit);
		assertFalse(AppUtils.isLoggedIn());

		AppConfig.setRuid(second.ruid);
		MainActivity again = start(MainActivity.class, new Intent());
		assertFalse(CollectManager.isCollected("1001"));
		RequestLauncher.collectBook(again, "1001");
		TestServer.await(() -> second.set("favourite").contains("1001"));
		CollectManager.clearCollects();
	}

	// A8: the class chooser in intro mode (after the guide, logged in) saves the chosen classes and
	// goes on to the main screen.
	@Test
	public void classChooser() {
		login();
		b.userByRuid("10001").set("class").clear();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ManageClassActivity.class).putExtra("intro", true);
		ManageClassActivity m = start(ManageClassActivity.class, i);
		GridView grid = m.findViewById(R.id.gridview);
		TestServer.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
		shadowOf(grid).performItemClick(1); // History off
		shadowOf(grid).performItemClick(3); // Comedy off
		click(m, R.id.goto_main);
		TestServer.await(m::isFinishing);
		assertEquals(MainActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
		assertEquals("[1, 3]", new java.util.TreeSet<>(b.userByRuid("10001").set("class")).toString());
		b.userByRuid("10001").set("class").clear();
	}
}
