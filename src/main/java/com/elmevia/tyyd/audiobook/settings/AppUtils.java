package com.elmevia.tyyd.audiobook.settings;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.j1bd1.config.AppConfig;
import com.elmevia.tyyd.play.PlayerService;
import com.elmevia.tyyd.share.dialogs.FlowWarnDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Static helpers shared by the whole app: login and network state, device identity, formats, files
 * and the list rows' playing marks.
 */
public final class AppUtils {

	/** True while a chapter is playing (PlayerService reports start and stop). */
	private static boolean playing;

	public static boolean isLoggedIn() {
		return !TextUtils.isEmpty(AppConfig.getRuid());
	}

	/** Tells the screens and the player that a user has logged in (local broadcast "LOGIN"). */
	public static void onLoginSuccess(Context context) {
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("LOGIN"));
	}

	public static boolean isAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static NetworkType getNetworkType(Context context) {
		if (!isAvailable(context)) {
			return NetworkType.OFFLINE;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI : NetworkType.MOBILE;
	}

	/** "No images on mobile data": while it is set and the network is mobile, the image loader fetches no image. */
	public static void applyNoImage(Context context) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance()
				.denyNetworkDownloads(Settings.isNoImage() && getNetworkType(context) == NetworkType.MOBILE);
	}

	/** The mobile-data warning stays on until the user ticks "do not remind" in FlowWarnDialog. */
	public static boolean isFlowWarningEnabled(Context context) {
		return !FlowWarnDialog.isPrompted(context);
	}

	/** Phone number and SIM id (empty where the phone does not tell them) and pno. */
	public static AccountInfo getAccountInfo(Context context) {
		AccountInfo info = new AccountInfo();
		info.pno = AppConfig.getPno();
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			info.mobile = nonNull(tm.getLine1Number());
			info.imsi = nonNull(tm.getSubscriberId());
		} catch (SecurityException e) {
			// no permission to read the phone state: the ids stay empty
		}
		return info;
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}

	/** Newest last-known position of any enabled provider, or null. */
	public static LocationInfo getLocation(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		try {
			for (String provider : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
		} catch (SecurityException e) {
			return null;
		}
		return best == null ? null : new LocationInfo(best.getLatitude(), best.getLongitude());
	}

	/** Keeps the SIM's imsi in the profile and the image loader to the network (MainActivity.onResume). */
	public static void refreshState(Activity activity) {
		AppConfig.saveImsi(activity);
		applyNoImage(activity);
	}

	/** The app was entered from a notification without the launcher: do the launcher's state work. */
	public static void onEnterFromNotification(Activity activity) {
		AppConfig.saveImsi(activity);
		com.umeng.analytics.MobclickAgent.updateOnlineConfig(activity);
	}

	public static boolean isAppOnTop(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo p : processes) {
				if (context.getPackageName().equals(p.processName)) {
					return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return false;
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static boolean isMainAppInstalled(Context context) {
		try {
			context.getPackageManager().getPackageInfo(context.getString(R.string.config_main_app_package), 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void installApk(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Keeps an update URL confirmed while another download ran; SelfUpdateService fetches it next. */
	public static void recordPendingUpdate(Context context, String url) {
		context.getSharedPreferences("selfupdate", Context.MODE_PRIVATE).edit().putString("pendingUpdateUrl", url).commit();
	}

	/** External storage is mounted and has this many bytes free. */
	public static boolean hasSpace(long bytes) {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& Environment.getExternalStorageDirectory().getUsableSpace() >= bytes;
	}

	public static boolean hasInternalSpace(long bytes) {
		return Environment.getDataDirectory().getUsableSpace() >= bytes;
	}

	/** Both null, or equal text. */
	public static boolean isSameText(String a, String b) {
		return TextUtils.equals(a, b);
	}

	public static int parseInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static int valueOrDefault(Integer value, int defaultValue) {
		return value == null ? defaultValue : value;
	}

	/** 1 male, 2 female, 0 unknown. */
	public static int parseSex(String s) {
		if ("1".equals(s) || "male".equalsIgnoreCase(s)) {
			return 1;
		}
		return "2".equals(s) || "female".equalsIgnoreCase(s) ? 2 : 0;
	}

	public static boolean isMobile(String s) {
		return s != null && s.matches("1\\d{10}");
	}

	public static boolean isEmail(String s) {
		return s != null && Patterns.EMAIL_ADDRESS.matcher(s).matches();
	}

	/** Time stamp of the statistics params, "yyyy-MM-dd HH:mm:ss". */
	public static String formatTime(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	/** Seconds as "mm:ss", or "h:mm:ss" from an hour on. */
	public static String formatDuration(int seconds) {
		int h = seconds / 3600;
		int m = seconds / 60 % 60;
		int s = seconds % 60;
		return h > 0 ? String.format("%d:%02d:%02d", h, m, s) : String.format("%02d:%02d", m, s);
	}

	/** A price param: two decimals. */
	public static String formatPrice(float price) {
		return String.format("%.2f", price);
	}

	/**
	 * A price label: free when 0, the whole-number format for whole prices, else the one- or
	 * two-decimal format; the suffix (if any) follows.
	 */
	public static String formatPrice(float price, String oneDecimal, String twoDecimals, String whole,
			String free, String suffix) {
		String text;
		int cents = Math.round(price * 100);
		if (cents <= 0) {
			text = free;
		} else if (cents % 100 == 0) {
			text = String.format(whole, cents / 100);
		} else if (cents % 10 == 0) {
			text = String.format(oneDecimal, cents / 100f);
		} else {
			text = String.format(twoDecimals, cents / 100f);
		}
		return suffix == null ? text : text + suffix;
	}

	public static void onPlayStarted() {
		playing = true;
	}

	public static void onPlayStopped() {
		playing = false;
	}

	/** Shows a row's playing mark only for the book the player is playing. */
	public static void bindPlayButton(String bookId, ImageView view) {
		boolean current = playing && !TextUtils.isEmpty(bookId) && bookId.equals(PlayerService.getCurrentPlayUrl());
		view.setVisibility(current ? View.VISIBLE : View.GONE);
	}

	public static void addRadioButtons(Context context, RadioGroup group, int[] ids, int[] textIds) {
		String[] texts = new String[textIds.length];
		for (int i = 0; i < textIds.length; i++) {
			texts[i] = context.getString(textIds[i]);
		}
		addRadioButtonTexts(context, group, ids, texts);
	}

	public static void addRadioButtonTexts(Context context, RadioGroup group, int[] ids, String[] texts) {
		for (int i = 0; i < ids.length; i++) {
			RadioButton button = new RadioButton(context);
			button.setId(ids[i]);
			button.setText(texts[i]);
			group.addView(button, RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	/** Moves a file, copying it when a rename is not possible. */
	public static boolean moveFile(File from, File to) {
		if (from.renameTo(to)) {
			return true;
		}
		return copy(from, to, false) && from.delete();
	}

	/** Appends one file's content to another. */
	public static boolean appendFile(File from, File to) {
		return copy(from, to, true);
	}

	private static boolean copy(File from, File to, boolean append) {
		try {
			copy(new FileInputStream(from), new FileOutputStream(to, append));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** A text file's content, or null when it cannot be read. */
	public static String readFile(File file) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(new FileInputStream(file), out);
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Copies a stream to its end into out, then closes both. */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
