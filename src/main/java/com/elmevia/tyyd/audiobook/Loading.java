package com.elmevia.tyyd.audiobook;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elmevia.tyyd.app.activities.LoginActivity;
import com.elmevia.tyyd.app.activities.MainActivity;
import com.elmevia.tyyd.audiobook.network.RequestManager;
import com.elmevia.tyyd.audiobook.network.SplashResponse;
import com.elmevia.tyyd.audiobook.network.StartupResponse;
import com.elmevia.tyyd.audiobook.network.UpdateCheckRequest;
import com.elmevia.tyyd.audiobook.settings.AppDefaults;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.audiobook.settings.SelfUpdateUtils;
import com.elmevia.tyyd.audiobook.settings.ShareController;
import com.elmevia.tyyd.dz.j1bd1.adapters.viewpager.ViewPagerAdapter;
import com.elmevia.tyyd.dz.j1bd1.config.AppConfig;
import com.elmevia.tyyd.dz.j1bd1.http.response.UpgradeInfoRequest;
import com.elmevia.tyyd.dz.j1bd1.services.SelfUpdateService;
import com.elmevia.tyyd.share.dialogs.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher: shows the splash (the server's, else the built-in one), asks for the start-up config and
 * checks for an update, then enters the main screen once the splash time (step 1) and the update phase
 * (step 2) are over, or at the timeout (step 3). The first start of a version (start mode 1) shows the
 * guide instead and waits for the user.
 */
public class Loading extends Activity {
	/** Shortest time the splash stays up. */
	private static final long SPLASH_TIME = 2000;
	/** The app is entered after this long whatever is still pending, unless something is on screen. */
	private static final long TIMEOUT = 10000;

	/** 1 = first start of this version: the guide waits for the user, no timeout, no update dialog. */
	int startMode;
	Dialog pendingDialog;
	View pendingView;
	SplashResponse splashResponse;
	ShareController shareController;
	boolean destroyed;
	boolean updateConfirmed;
	boolean updateDownloading;
	String pendingUpdateUrl;
	Handler updateHandler;
	Runnable updateTask;

	private final Handler handler = new Handler();
	private boolean splashDone;
	private boolean updateDone;
	private boolean entered;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		startMode = AppConfig.getVersionName().equals(
				getSharedPreferences("loading", MODE_PRIVATE).getString("guideVersion", null)) ? 0 : 1;
		updateDownloading = SelfUpdateService.isDownloading();
		handler.post(new LoadingStartTask(this));
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		cleanUp();
		super.onDestroy();
	}

	void startLoading() {
		RequestManager manager = RequestManager.getInstance();
		manager.execute(new SplashCallback(this, this, new SplashResponse()));
		manager.execute(new StartupCallback(this, this, new StartupResponse()));
		manager.execute(new UpdateCheckCallback(this, this, new UpdateCheckRequest()));
		// the upgrade is reported once, on the first start after the version changed
		String oldVersion = UpgradeInfoRequest.getOldVersion(this);
		if (oldVersion != null && !oldVersion.equals(AppConfig.getVersionName())) {
			UpgradeInfoRequest.setNetwork(this, AppUtils.getNetworkType(this).name().toLowerCase());
			manager.execute(new UpgradeReportCallback(this, this, new UpgradeInfoRequest()));
		} else if (oldVersion == null) {
			UpgradeInfoRequest.setOldVersion(this, AppConfig.getVersionName());
		}
		handler.postDelayed(new SplashTimeTask(this), SPLASH_TIME);
		handler.postDelayed(new LoadingTimeoutTask(this), TIMEOUT);
	}

	/** True once the app is being entered. */
	boolean isBusy() {
		return entered || isFinishing();
	}

	/** 1 = splash time over, 2 = update phase over, 3 = timeout. */
	void proceed(int step) {
		if (destroyed || entered) {
			return;
		}
		if (step == 1) {
			splashDone = true;
		} else if (step == 2) {
			updateDone = true;
			pendingDialog = null;
		}
		if (step == 3 || splashDone && updateDone) {
			if (startMode == 1) {
				showGuide();
			} else {
				enterApp();
			}
		}
	}

	void loadSplashImage() {
		if (TextUtils.isEmpty(splashResponse.imageUrl)) {
			showDefaultSplash();
		} else {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(splashResponse.imageUrl,
					new LoadingImageListener(this));
		}
	}

	void showSplash(Bitmap bitmap) {
		ImageView splash = (ImageView) findViewById(R.id.loading_splash);
		splash.setScaleType(ImageView.ScaleType.CENTER_CROP);
		splash.setImageBitmap(bitmap);
	}

	void showDefaultSplash() {
		ImageView splash = (ImageView) findViewById(R.id.loading_splash);
		splash.setScaleType(ImageView.ScaleType.FIT_XY);
		splash.setImageResource(R.drawable.splash_default);
	}

	static void handleStartupResponse(StartupResponse response) {
		AppDefaults.setPushMode(response.pushMode);
		AppConfig.setDefaultAmount(response.defaultAmount);
	}

	/** A guide image acts as the button it stands for. */
	static void onImageClick(View.OnClickListener listener, ImageView image) {
		listener.onClick(image);
	}

	/** The guide: the intro pages (the last one enters the app), log in, try it out and share. */
	private void showGuide() {
		if (pendingView != null) {
			return;
		}
		getSharedPreferences("loading", MODE_PRIVATE).edit().putString("guideVersion", AppConfig.getVersionName()).commit();
		pendingView = getLayoutInflater().inflate(R.layout.loading_guide, null);
		LoadingButtonClickListener listener = new LoadingButtonClickListener(this);
		List pages = new ArrayList();
		for (int res : new int[] { R.drawable.intro_1, R.drawable.intro_2 }) {
			ImageView page = new ImageView(this);
			page.setScaleType(ImageView.ScaleType.FIT_CENTER);
			page.setImageResource(res);
			pages.add(page);
		}
		View entry = getLayoutInflater().inflate(R.layout.guide_entry, null);
		pages.add(entry);
		ImageView last = (ImageView) entry.findViewById(R.id.intro_entry_btn);
		last.setOnClickListener(new ImageViewClickListener(this, listener, last));
		((ViewPager) pendingView.findViewById(R.id.guide_pager)).setAdapter(new ViewPagerAdapter(pages, null));
		pendingView.findViewById(R.id.intro_login_btn).setOnClickListener(listener);
		pendingView.findViewById(R.id.intro_experience_btn).setOnClickListener(listener);
		ImageView share = (ImageView) pendingView.findViewById(R.id.btn_share);
		share.setOnClickListener(new ShareImageClickListener(this, listener, share));
		((ViewGroup) findViewById(R.id.loading_root)).addView(pendingView);
	}

	void enterApp() {
		entered = true;
		cleanUp();
		startActivity(new Intent(this, MainActivity.class));
		finish();
		overridePendingTransition(R.anim.app_fade_in, R.anim.app_fade_out);
	}

	void startLogin() {
		LoginActivity.start(this);
	}

	void cleanUp() {
		handler.removeCallbacksAndMessages(null);
		if (updateHandler != null && updateTask != null) {
			updateHandler.removeCallbacks(updateTask);
		}
	}

	void confirmUpdate() {
		updateConfirmed = true;
	}

	void showUpdateDialog(UpdateCheckRequest info) {
		if (destroyed || entered) {
			return;
		}
		String url = info.getNewFileUrl();
		SelfUpdateUtils.recordBackupVersion(this, info.updateInfo.versionName, url);
		CustomDialog dialog = new CustomDialog(this);
		dialog.setTitle(R.string.update_available);
		String prompt = info.getPrompt();
		dialog.setMessage(TextUtils.isEmpty(prompt) ? "" : prompt);
		dialog.setSureTextResId(R.string.update);
		dialog.setClickListener(new UpdateConfirmClickListener(this, url, info));
		dialog.setOnDismissListener(new UpdateCancelDismissListener(this, info));
		updateConfirmed = false;
		pendingDialog = dialog;
		dialog.show();
	}
}
