package com.elmevia.tyyd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.elmevia.tyyd.app.activities.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app as the host would (`mvn -B test -Dtest=AppLauncher`): the backend stand-in, the manifest's launcher
 * activity, then every activity it starts until the main screen; each screen is saved to target/screens/NN-Name.png.
 * Each SMS the app sends is handed to the stand-in as the carrier would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
	private File dir;
	private int shots;

	@Test
	public void start() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		TestServer.start();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		java.util.Properties build = new java.util.Properties(); // the build dir: where aapt put the resource apk
		build.load(AppLauncher.class.getResourceAsStream("/com/android/tools/test_config.properties"));
		dir = new File(new File(build.getProperty("android_resource_apk")).getParentFile(), "screens");
		dir.mkdirs();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
		intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
		Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
		while (!(activity instanceof MainActivity)) {
			run(activity, 1000); // the first look (the splash)
			run(activity, 11000);
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next == null && (next = enterGuide(activity)) == null) throw new AssertionError("stuck at " + activity);
			activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
		run(activity, 500); // the first start's menu peek
		run(activity, 5500);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) { // e.g. the mobile-data warning: the user confirms it
			dialog.getWindow().getDecorView().findViewById(com.elmevia.tyyd.audiobook.R.id.button_sure).performClick();
			run(activity, 2000);
		}
	}

	/** Runs the app for ms of its clock (with real time for the stand-in), then saves what it shows. */
	private void run(Activity activity, int ms) throws Exception {
		for (int i = 0; i < ms / 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			TestServer.carrySms();
			Thread.sleep(50);
		}
		shot(activity);
	}

	/** The first start of a version shows the guide: the user pages to its last image, which enters the app. */
	private Intent enterGuide(Activity activity) throws Exception {
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) activity.findViewById(com.elmevia.tyyd.audiobook.R.id.guide_pager);
		if (pager == null) return null;
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		run(activity, 1000);
		activity.findViewById(com.elmevia.tyyd.audiobook.R.id.intro_entry_btn).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Saves the activity's window, with a showing dialog drawn over it (dimmed, centred) as the screen shows it. */
	private void shot(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		if (root.getWidth() == 0) return;
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			View top = dialog.getWindow().getDecorView();
			canvas.drawColor(0x99000000);
			canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
			top.draw(canvas);
		}
		try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName())))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
