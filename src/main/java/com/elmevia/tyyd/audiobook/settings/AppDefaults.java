package com.elmevia.tyyd.audiobook.settings;

import android.content.Context;
import android.os.Environment;

import com.elmevia.tyyd.audiobook.TytsApplication;

/**
 * Install-wide defaults: the channel's manifest key, the update folder and the push mode the start-up
 * config sets.
 */
public final class AppDefaults {
	/** Name of the manifest meta-data that holds the distribution channel. */
	public static String channelKey = "CHANNEL";

	/** External folder of downloaded update packages, with a trailing "/". */
	public static String apkDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tyyd/apk/";

	/** 0 lets the user switch push messages; any other value hides the switch. */
	public static int getPushMode() {
		return TytsApplication.getInstance().getSharedPreferences("profile", Context.MODE_PRIVATE).getInt("pushMode", 0);
	}

	public static void setPushMode(int mode) {
		TytsApplication.getInstance().getSharedPreferences("profile", Context.MODE_PRIVATE).edit().putInt("pushMode", mode).commit();
	}
}
