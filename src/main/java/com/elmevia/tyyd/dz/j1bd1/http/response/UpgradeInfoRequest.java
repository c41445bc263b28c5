/*
 * Signed POST request for upgrade information. It has helpers that keep a target version, a
 * network label and an old version in the "AppendUpgradeInfo" preferences. putParams reads the
 * stored target version and network when it runs, so setTargetVersion and setNetwork must come
 * first for their values to be sent. The old version is stored and read here but is not sent by
 * this request.
 */
package com.elmevia.tyyd.dz.j1bd1.http.response;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.TytsApplication;
import com.elmevia.tyyd.dz.j1bd1.config.AppConfig;
import com.elmevia.tyyd.audiobook.network.ApiConfig;
import com.elmevia.tyyd.audiobook.network.HttpMethod;
import com.elmevia.tyyd.audiobook.network.HttpRequest;

import java.util.HashMap;

public final class UpgradeInfoRequest extends HttpRequest {
	public static final String PATH = ApiConfig.appendUpgradeInfoAction;

	public UpgradeInfoRequest() {
		super(PATH, ApiConfig.ubPath, false);
		setMethod(HttpMethod.POST);
	}
	
	@Override
	public final void putParams(HashMap params) {
		Context context = TytsApplication.getInstance();
		String targetVersion = getTargetVersion(context);
		// With no stored target version, or an empty one, the app's own version name is sent
		// instead.
		params.put("tv", TextUtils.isEmpty(targetVersion) ? AppConfig.getVersionName() : targetVersion);

		SharedPreferences prefs = context.getSharedPreferences("AppendUpgradeInfo", 0);
		String network = prefs.getString("network", null);
		// A network label that was never stored, or is empty, is sent as "offline".
		if (TextUtils.isEmpty(network)) {
			network = "offline";
		}
		params.put("nt", network);
		// "ncn" comes from the config_pno string resource, so its value is fixed per build.
		params.put("ncn", context.getString(R.string.config_pno));
	}
	
	public static void setTargetVersion(Context context, String version) {
		// Each setter commits synchronously, so a putParams call made after it reads the new
		// value.
		context.getSharedPreferences("AppendUpgradeInfo", 0).edit().putString("target_version", version).commit();
	}
	
	public static String getTargetVersion(Context context) {
		return context.getSharedPreferences("AppendUpgradeInfo", 0).getString("target_version", null);
	}
	
	public static void setNetwork(Context context, String network) {
		context.getSharedPreferences("AppendUpgradeInfo", 0).edit().putString("network", network).commit();
	}
	
	public static void setOldVersion(Context context, String version) {
		context.getSharedPreferences("AppendUpgradeInfo", 0).edit().putString("old_version", version).commit();
	}
	
	public static String getOldVersion(Context context) {
		return context.getSharedPreferences("AppendUpgradeInfo", 0).getString("old_version", null);
	}
	
	@Override
	protected final boolean needsSign() {
		return true;
	}
}
