/*
 * Wraps the application's pref shared preferences for playback and display options, writing each
 * change with a synchronous commit. Audio quality is also cached in a static field, so repeated
 * reads skip the preferences. getEffectiveQuality turns the auto setting into a concrete level
 * based on the current network type.
 */
package com.elmevia.tyyd.audiobook.settings;

import android.content.Context;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.TytsApplication;

public final class Settings {

	public static final int AUTO_QUALITY = 0;
	public static final int HIGH_QUALITY = 1;
	public static final int LOW_QUALITY = 2;
	
	/**
	 * -1 means not yet read. Only setAudioQuality and getAudioQuality update it, so once it is
	 * filled, writes to audio_quality made through other paths are not seen.
	 */
	private static int qualityCache = -1;

	public static void setAudioQuality(int quality) {
		TytsApplication.getInstance().getSharedPreferences("pref", Context.MODE_PRIVATE)
				.edit().putInt("audio_quality", quality).commit();
		// Updates the cache after the commit, so the next getAudioQuality returns the new value
		// without reading preferences.
		qualityCache = quality;
	}

	public static int getAudioQuality() {
		int quality;
		if (qualityCache == -1) {
			quality = TytsApplication.getInstance().getSharedPreferences("pref", Context.MODE_PRIVATE)
			.getInt("audio_quality", 0);
			qualityCache = quality;
			
		} else {
			quality = qualityCache;
		}
		
		return quality;
	}
	
	public static int getAudioQualityLabel() {
		// AUTO_QUALITY and any unknown value map to the auto label.
		int quality = R.string.quality_auto_short;
		switch(getAudioQuality()) {
		case LOW_QUALITY:
			quality = R.string.quality_low_short;
			break;
		case HIGH_QUALITY:
			quality = R.string.quality_high_short;
			break;
		default:
			break;
		}
		return quality;
	}
	
	public static int getEffectiveQuality() {
		int quality = getAudioQuality();
		if(quality == AUTO_QUALITY) {
			// Auto becomes LOW on mobile and HIGH on wifi or any other network type, including
			// offline.
			if(AppUtils.getNetworkType(TytsApplication.getInstance()) == NetworkType.MOBILE) {
				quality = LOW_QUALITY;
			} else {
				quality = HIGH_QUALITY;
			}
		}
		return quality;
	}

	public static void setHeaderUrl(String url) {
		TytsApplication.getInstance().getSharedPreferences("pref", Context.MODE_PRIVATE)
				.edit().putString("header_url", url).commit();
	}

	public static String getHeaderUrl() {
		return TytsApplication.getInstance().getSharedPreferences("pref", Context.MODE_PRIVATE)
				.getString("header_url", null);
	}

	public static void setHeaderId(String id) {
		TytsApplication.getInstance().getSharedPreferences("pref", Context.MODE_PRIVATE)
				.edit().putString("header_id", id).commit();
	}

	public static String getHeaderId() {
		return TytsApplication.getInstance().getSharedPreferences("pref", Context.MODE_PRIVATE)
				.getString("header_id", null);
	}

	public static void setPushEnabled(boolean enabled) {
		TytsApplication.getInstance().getSharedPreferences("pref", Context.MODE_PRIVATE)
				.edit().putBoolean("setting_push", enabled).commit();
	}

	public static boolean isPushEnabled() {
		// Defaults to true when never set, as do the voice attention and lock screen flags.
		return TytsApplication.getInstance().getSharedPreferences("pref", Context.MODE_PRIVATE)
				.getBoolean("setting_push", true);
	}
	
	public static void setVoiceAttention(boolean enabled) {
		TytsApplication.getInstance().getSharedPreferences("pref", Context.MODE_PRIVATE)
				.edit().putBoolean("setting_voice_attention", enabled).commit();
	}

	public static boolean isVoiceAttention() {
		return TytsApplication.getInstance().getSharedPreferences("pref", Context.MODE_PRIVATE)
				.getBoolean("setting_voice_attention", true);
	}
	
	public static void setLockScreen(boolean enabled) {
		TytsApplication.getInstance().getSharedPreferences("pref", Context.MODE_PRIVATE)
				.edit().putBoolean("setting_lock_screen", enabled).commit();
	}

	public static boolean isLockScreen() {
		return TytsApplication.getInstance().getSharedPreferences("pref", Context.MODE_PRIVATE)
				.getBoolean("setting_lock_screen", true);
	}
	
	public static void setNoImage(boolean enabled) {
		TytsApplication.getInstance().getSharedPreferences("pref", Context.MODE_PRIVATE)
				.edit().putBoolean("setting_no_image", enabled).commit();
	}

	public static boolean isNoImage() {
		// Defaults to false when never set.
		return TytsApplication.getInstance().getSharedPreferences("pref", Context.MODE_PRIVATE)
				.getBoolean("setting_no_image", false);
	}

	public static void setTimer(int time) {
		TytsApplication.getInstance().getSharedPreferences("pref", Context.MODE_PRIVATE)
				.edit().putInt("setting_timer", time).commit();
	}
	
	public static int getTimer() {
		// Defaults to 0 when no timer was stored.
		return TytsApplication.getInstance().getSharedPreferences("pref", Context.MODE_PRIVATE)
				.getInt("setting_timer", 0);
	}
	
	
	public static void putPref(String key, String value) {
		TytsApplication.getInstance().getSharedPreferences("pref", Context.MODE_PRIVATE)
		.edit().putString(key, value).commit();
	}
	
	public static String getPref(String key) {
		// Returns an empty string, never null, for a missing key. Reading a key stored with
		// another type throws ClassCastException.
		return TytsApplication.getInstance().getSharedPreferences("pref", Context.MODE_PRIVATE)
				.getString(key, "");
	}
}
