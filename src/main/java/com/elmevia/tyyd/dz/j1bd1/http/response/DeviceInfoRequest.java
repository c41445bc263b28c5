/*
 * Signed request describing the device. It sends the model, the location when one is known, the
 * current time and the Android SDK level.
 */
package com.elmevia.tyyd.dz.j1bd1.http.response;

import android.os.Build;

import com.elmevia.tyyd.audiobook.TytsApplication;
import com.elmevia.tyyd.audiobook.network.ApiConfig;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.audiobook.settings.LocationInfo;

import java.util.HashMap;

public final class DeviceInfoRequest extends HttpRequest {
	public static final String PATH = ApiConfig.appendUsageInfoAction;

	protected DeviceInfoRequest() {
		super(null, null);
	}

	@Override
	public final void putParams(HashMap params) {
		params.put("mt", Build.MODEL);

		LocationInfo location = AppUtils.getLocation(TytsApplication.getInstance());
		// The "gps" parameter is left out entirely when no location is available.
		if (location != null) {
			params.put("gps", location.toString());
		}

		params.put("ot", AppUtils.formatTime(System.currentTimeMillis()));

		// For example, SDK level 30 is sent as "Android:30".
		params.put("rv", "Android:" + Build.VERSION.SDK_INT);
	}

	@Override
	protected final boolean needsSign() {
		return true;
	}
}
