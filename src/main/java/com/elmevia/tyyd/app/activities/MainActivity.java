/*
 * Hosts the home screen inside a SlidingMenu, with a left navigation panel behind the content and
 * a search panel as the secondary menu. onCreate wires up the menu dialog, a service-value
 * listener, a login broadcast receiver and a banner request, and onDestroy undoes the listener and
 * receiver registrations. Key handling is split across onKeyDown and onKeyUp. A back press acts
 * only when its down event was seen here: it first opens the left menu, and then takes two more
 * presses to exit. While the activity is resumed and adImage is set, a Timer ticks every five
 * seconds. Fragments call back through the ShareListener and MainCallback methods to share a book,
 * set the title or post a refresh.
 */
package com.elmevia.tyyd.app.activities;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.j1bd1.config.AppConfig;
import com.elmevia.tyyd.share.dialogs.FlowWarnDialog;
import com.elmevia.tyyd.share.dialogs.MenuDialog;
import com.elmevia.tyyd.share.dialogs.ShareDialog;
import com.elmevia.tyyd.app.fragment.MainCallback;
import com.elmevia.tyyd.app.fragment.ShareListener;
import com.elmevia.tyyd.audiobook.network.RequestManager;
import com.elmevia.tyyd.audiobook.network.TopicActivityRequest;
import com.elmevia.tyyd.dz.j1bd1.http.request.ServiceInfoManager;
import com.elmevia.tyyd.dz.j1bd1.http.request.ServiceValueListener;
import com.elmevia.tyyd.dz.j1bd1.http.response.DeviceInfoRequest;
import com.elmevia.tyyd.dz.j1bd1.http.response.DownloadLogger;
import com.elmevia.tyyd.dz.j1bd1.http.response.FileLogWriter;
import com.elmevia.tyyd.dz.j1bd1.http.response.ListenLogger;
import com.elmevia.tyyd.dz.j1bd1.http.response.PvLogger;
import com.elmevia.tyyd.dz.j1bd1.http.response.SwitchRequest;
import com.elmevia.tyyd.dz.j1bd1.listeners.LoginStateListener;
import com.elmevia.tyyd.dz.j1bd1.play.data.BookDataManager;
import com.elmevia.tyyd.audiobook.settings.AccountInfo;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.audiobook.settings.CollectManager;
import com.elmevia.tyyd.audiobook.settings.LogManager;
import com.elmevia.tyyd.audiobook.settings.NetworkType;
import com.elmevia.tyyd.audiobook.settings.Settings;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends SlidingFragmentActivity implements View.OnClickListener,
		ShareListener, MainCallback {

	/**
	 * Holds KEYCODE_BACK from a non-repeated down event. onKeyUp reads and clears it, so a back
	 * release with no matching down event here is ignored.
	 */
	private int pendingKeyCode;

	/**
	 * Created on the first share and kept for later shares and for forwarding activity results.
	 */
	private ShareDialog promoDialog;

	// Passes the current login state to every fragment that listens for it.
	final void notifyLoginStateChanged() {
		// Null entries in the fragment list fail the instanceof test and are skipped.
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			if (fragment instanceof LoginStateListener) {
				((LoginStateListener) fragment).onLoginChanged(AppUtils.isLoggedIn());
			}
		}
	}

	// Clears the stored timer value and fires the timer broadcast right away.
	final void resetTimer() {
		// A zero timer means nothing is pending, so no broadcast is sent.
		if (Settings.getTimer() != 0) {
			Settings.setTimer(0);
			Intent intent = new Intent("GGReceiver");
			intent.putExtra("time", 0);
			// FLAG_CANCEL_CURRENT replaces any earlier matching PendingIntent. The alarm set at
			// elapsed time plus zero fires as soon as possible and can wake the device.
			PendingIntent broadcast = PendingIntent.getBroadcast(this, 0, intent,
					PendingIntent.FLAG_CANCEL_CURRENT);
			((AlarmManager) getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
					SystemClock.elapsedRealtime() + 0L, broadcast);
		}
	}

	@Override
	@TargetApi(9)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppThemeTransparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		// onKeyUp and onDestroy use exitDialog directly, so it has to exist before any key event
		// arrives.
		exitDialog = new MenuDialog(this);
		
		exitDialog.setOnKeyListener(new MenuKeyListener(this));

		View dialogView = exitDialog.getContentView();
		dialogView.findViewById(R.id.settings).setOnClickListener(new SettingsClickListener(this));
		dialogView.findViewById(R.id.quit).setOnClickListener(new LogoutClickListener(this));
		
		statusListener = new PointsUpdateListener(this);
		// Paired with removeListener in onDestroy, and the same instance is kept in statusListener
		// for that call.
		ServiceInfoManager.getInstance().addListener(statusListener);

		RequestManager.getInstance().execute(
				new BannerLoadCallback(this, this, new TopicActivityRequest()));

		SlidingMenu sm = getSlidingMenu();
		sm.setSlidingEnabled(true);
		sm.setFadeEnabled(true);
		sm.setFadeDegree(0.35f);
		sm.setMode(SlidingMenu.LEFT);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		sm.setTouchModeBehind(SlidingMenu.TOUCHMODE_FULLSCREEN);
		sm.setOnOpenListener(new SlideMenuOpenListener(this));
		sm.setOnCloseListener(new SlideMenuCloseListener(this));

		View root = getLayoutInflater().inflate(R.layout.slide_left_navi, null);
		ViewGroup.LayoutParams menuLp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setBehindContentView(root);
		sm.setSecondaryMenu(findViewById(R.id.search_panel));

		sm.setShadowDrawable(R.drawable.shadow);
		// A scale of zero keeps the behind view fixed while the content slides over it.
		sm.setBehindScrollScale(0.00f);
		sm.setBehindCanvasTransformer(new SlideMenuTransformer(this));

		// The screen starts on the content view, with no animation.
		sm.showContent(false);

		findViewById(R.id.top_menu).setOnClickListener(this);
		findViewById(R.id.top_search).setOnClickListener(this);

		CollectManager.refreshCollects();
		// 监听登陆状态
		LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver,
				new IntentFilter("LOGIN"));
		
		AccountInfo info = AppUtils.getAccountInfo(this);
		// The toast appears only when both mobile and pno are empty; either one present suppresses
		// it.
		if (TextUtils.isEmpty(info.mobile) && TextUtils.isEmpty(info.pno)) {
			ToastHelper.makeText(this, R.string.not_detect_network, Toast.LENGTH_SHORT).show();
		}
		
		// The mobile-data warning appears only on a mobile connection, and only until
		// FlowWarnDialog reports that it has been prompted.
		if (AppUtils.getNetworkType(this) == NetworkType.MOBILE &&
		        !FlowWarnDialog.isPrompted(this)) {
		    FlowWarnDialog dialog = new FlowWarnDialog(this);
		    dialog.setOnDismissListener(new DialogDismissListener(this));
		    dialog.show();
		}
		
		SwitchRequest.isLogEnabled(DeviceInfoRequest.PATH);		
		if (!TextUtils.isEmpty(AppConfig.getUserName())) {
    		BookDataManager.getInstance().setPlayMode(1);
		}
		
		MobclickAgent.updateOnlineConfig(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Forwards results so the share dialog can finish flows it started through this activity.
		if (promoDialog != null) {
			promoDialog.handleActivityResult(requestCode, resultCode, data);
		}		
	}
	
	@Override
	protected void onDestroy() {
		// Cached logs are uploaded only when a flush is due, after each logger's enabled state has
		// been rechecked.
		if(FileLogWriter.isFlushDue()){
			ListenLogger.checkEnabled();
			DownloadLogger.checkEnabled();
			PvLogger.checkEnabled();
			LogManager.uploadCachedLogs(this);
		}
		// Any exception from the dismiss is printed and swallowed, so the rest of the teardown
		// still runs.
		try {
			if (exitDialog.isShowing()) {
				exitDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();

		// These mirror the registrations made in onCreate.
		ServiceInfoManager.getInstance().removeListener(statusListener);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only the first down event of a held key is recorded, so auto-repeat events leave the
			// value alone.
			if (event.getRepeatCount() == 0) {
				pendingKeyCode = keyCode;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Reading and clearing in one step lets each down event authorize at most one release.
		int pendingCode = pendingKeyCode;
		pendingKeyCode = 0;
		// The search key toggles the secondary (search) menu.
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			SlidingMenu sm = getSlidingMenu();
			if (sm.isSecondaryMenuShowing()) {
				sm.showContent();
			} else {
				sm.showSecondaryMenu();
			}

		} else if (keyCode == KeyEvent.KEYCODE_BACK && pendingCode == keyCode) {

			// An open exit dialog takes the back press and closes.
			if (exitDialog.isShowing()) {
				try {
					exitDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}

			SlidingMenu sm = getSlidingMenu();
			// With the search panel open, back falls through to the superclass.
			if (!sm.isSecondaryMenuShowing()) {
				// Trace: with the menu closed and the count at 0, a press opens the menu. The next
				// press, with the menu open, sets the count to 1 and shows the toast. One more
				// press at count 1 exits. Message 255 is rescheduled for the toast timeout,
				// replacing any pending one.
				if (backPressCount == 0) {
					boolean menuShowing = sm.isMenuShowing();
					if (menuShowing) {
						backPressCount = 1;
						ToastHelper.makeText(this, R.string.press_back_again,
								getResources().getInteger(R.integer.config_toast_timeout)).show();

						handler.removeMessages(255);
						handler.sendEmptyMessageDelayed(255, getResources().getInteger(
								R.integer.config_toast_timeout));
					} else {
						sm.showMenu();
					}
				} else if (backPressCount == 1) {
					backPressCount = 0;
					MobclickAgent.onEvent(this, "");
					finish();
				}
				return true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (!exitDialog.isShowing()) {
				exitDialog.show();
			} else {
				try {
					exitDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A cancelled java.util.Timer cannot be scheduled again, so both references are dropped
		// and startRefreshTimer builds new ones on resume.
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTask.cancel();
			refreshTimer = null;
			refreshTask = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		startRefreshTimer();
		AppUtils.refreshState(this);
	}

	final void startRefreshTimer() {
		// Nothing is scheduled until adImage has been assigned.
		if (adImage == null) {
			return;
		}

		if (refreshTimer == null || refreshTask == null) {
			refreshTimer = new Timer();
			refreshTask = new ClockTimerTask(this);
			// The first run comes after 1 second, then one every 5 seconds.
			refreshTimer.schedule(refreshTask, 1000L, 5000L);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_menu:
			SlidingMenu slidingMenu = getSlidingMenu();
			slidingMenu.showMenu();
			break;
		case R.id.top_search:
			slidingMenu = getSlidingMenu();
			slidingMenu.showSecondaryMenu();
			break;
		}

	}

	@Override
	public final void setMainTitle(String title) {
		// An empty title keeps the current text, but the call still closes any menu to show the
		// content.
		if (!TextUtils.isEmpty(title)) {
			((TextView) findViewById(R.id.main_title_text)).setText(title);
		}

		SlidingMenu slidingMenu = getSlidingMenu();
		slidingMenu.showContent();
	}

	@Override
	public final void postRefresh() {
		handler.sendEmptyMessage(16);
	}

	@Override
	public final void onShare(String bookId, String bookName) {
		if (promoDialog == null) {
			promoDialog = ShareDialog.newInstance(this);
		}

		// The second check covers a null result from newInstance, in which case the share is
		// skipped.
		if (promoDialog != null) {
			promoDialog.setBook(bookId, bookName);
			promoDialog.show();
		}
	}

	MenuDialog exitDialog;

	ScaleAnimation pulseAnimation;

	Handler handler = new MainHandler(this);

	private BroadcastReceiver loginReceiver = new LoginStateReceiver(this);

	private ServiceValueListener statusListener;

	/**
	 * Either 0 or 1. A value of 1 means one back press was taken with the menu open, so the next
	 * back press exits.
	 */
	int backPressCount;

	/**
	 * startRefreshTimer does nothing while this is null.
	 */
	ImageView adImage;

	private Timer refreshTimer;

	private TimerTask refreshTask;

}
