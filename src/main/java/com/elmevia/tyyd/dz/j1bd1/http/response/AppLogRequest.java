/*
 * Builds a signed POST request that reports a list of app entries. It also remembers in the
 * "applog_pref" preferences when the last report was made. putParams packs the list into a single
 * "app" parameter. saveLastTime and isExpired share the stored last_time value.
 */
package com.elmevia.tyyd.dz.j1bd1.http.response;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.elmevia.tyyd.audiobook.TytsApplication;
import com.elmevia.tyyd.audiobook.network.ApiConfig;
import com.elmevia.tyyd.audiobook.network.HttpMethod;
import com.elmevia.tyyd.audiobook.network.HttpRequest;

import java.util.HashMap;
import java.util.List;

public final class AppLogRequest extends HttpRequest {
	public static final String PATH = ApiConfig.appendAppInfoAction;

	private List appList;

	public AppLogRequest(List apps) {
		super(PATH, ApiConfig.ubPath, false);
		setMethod(HttpMethod.POST);
		appList = apps;
	}

	@Override
	protected final boolean needsSign() {
		return true;
	}

	@Override
	public final void putParams(HashMap params) {
		// Null and empty items are skipped, and a hyphen goes only between kept items. For
		// example, ["a", "", null, "b"] becomes "a-b".
		int N = this.appList.size();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < N; i++) {
			String item = (String) this.appList.get(i);
			if (!TextUtils.isEmpty(item)) {
				if (sb.length() > 0) {
					sb.append("-");
				}
				sb.append(item);
			}
		}
		params.put("app", sb.toString());
	}

	public static void saveLastTime(long milliSeconds) {
		// commit writes the value to disk before returning.
		TytsApplication.getInstance().getSharedPreferences("applog_pref", 0).edit().putLong("last_time", milliSeconds).commit();
	}

	// True when at least 30 days have passed since the last saved time
	public static boolean isExpired() {
		long cur = System.currentTimeMillis();

		SharedPreferences prefs = TytsApplication.getInstance().getSharedPreferences("applog_pref", 0);
		// A time never saved reads as 0, so the first check reports expired. Math.abs also counts
		// a saved time in the future as elapsed.
		long last = prefs.getLong("last_time", 0L);

		return Math.abs(cur - last) >= 2592000000L;
	}
}
