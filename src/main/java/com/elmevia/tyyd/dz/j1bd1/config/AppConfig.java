/*
 * Holds the key names used for user profile and request fields, and reads and writes profile
 * values in the profile shared preferences opened in mode 0 (MODE_PRIVATE). It also reads manifest
 * meta-data and the version name resource. The key fields are public and not final, and each
 * getter and setter reads its field at call time, so reassigning a field moves where later values
 * go.
 */
package com.elmevia.tyyd.dz.j1bd1.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.TytsApplication;
import com.elmevia.tyyd.audiobook.network.ApiConfig;
import com.elmevia.tyyd.audiobook.settings.AppUtils;

public final class AppConfig {

	/**
	 * test server name
	 */
	public static String testEnv = "test";

	/**
	 * Also the value of serverName when ApiConfig.useTestServer is false. serverName is computed
	 * once at class initialization, so later changes to either field do not affect it.
	 */
	public static String clientId = "ts_androidv3";

	/**
	 * server name, picked by ApiConfig.useTestServer
	 */
	public static String serverName = ApiConfig.useTestServer ? testEnv : clientId;

	/**
	 * ruid key
	 */
	public static String ruidKey = "ruid";
	
	/**
	 * user id key
	 */
	public static String uidKey = "uid";
	
	/**
	 * 用户名key
	 */
	public static String userNameKey = "userName";

    /**
     * 昵称 key
     */
    public static String nickNameKey = "nickName";

    /**
     * mobile key
     */
    public static String mobileKey = "mobile";
	
	/**
	 * pno key
	 */
	public static String pnoKey = "pno";
	
	/**
	 * imsi key
	 */
	public static String imsiKey = "imsi";
	
	/**
	 * version key
	 */
	public static String verKey = "ver";
	
	/**
	 * userkey key
	 */
	public static String userKeyField = "userkey";
	
	/**
	 * sign key
	 */
	public static String signKey = "sign";
	
	/**
	 * imei key
	 */
	public static String imeiKey = "imei";
	
	/**
	 * mac key
	 */
	public static String macKey = "mac";
	
	public static String getVersionName() {
		return TytsApplication.getInstance().getResources()
				.getString(R.string.config_version_name);
	}
	
	public static String getRuid() {
		// Missing values read as an empty string here and in the other String getters, except
		// getImsi, which returns null.
		return TytsApplication.getInstance().getSharedPreferences("profile", 0)
		.getString(ruidKey, "");
	}
	public static void setRuid(String uid) {
		TytsApplication.getInstance().getSharedPreferences("profile", 0).edit()
		.putString(ruidKey, uid).commit();
	}
	
	public static String getUid() {
		return TytsApplication.getInstance().getSharedPreferences("profile", 0)
				.getString(uidKey, "");
	}

	public static void setUid(String uid) {
		TytsApplication.getInstance().getSharedPreferences("profile", 0).edit()
				.putString(uidKey, uid).commit();
	}
	
	public static String getUserName() {
		return TytsApplication.getInstance().getSharedPreferences("profile", 0)
		.getString(userNameKey, "");
	}
	public static void setUserName(String userName) {
		TytsApplication.getInstance().getSharedPreferences("profile", 0).edit()
		.putString(userNameKey, userName).commit();
	}

	public static void setMobile(String mobile) {
		TytsApplication.getInstance().getSharedPreferences("profile", 0).edit()
				.putString(mobileKey, mobile).commit();
	}

    public static String getNickName() {

        // Falls back to the user name when no nickname, or an empty one, is stored.
        String nickName = TytsApplication.getInstance().getSharedPreferences("profile", 0).getString(nickNameKey, "");
        if (TextUtils.isEmpty(nickName)) {

            nickName = getUserName();
        }

        return nickName;
    }

    public static String getMobile() {

        return TytsApplication.getInstance().getSharedPreferences("profile", 0).getString(mobileKey, "");
    }

    public static void setNickName(String nickName) {

        // For example, with user name u1, setNickName("") stores u1 as the nickname.
        if (TextUtils.isEmpty(nickName)) {

            nickName = getUserName();
        }

        TytsApplication.getInstance().getSharedPreferences("profile", 0).edit().putString(nickNameKey, nickName).commit();
    }
	public static String getPno() {
		return TytsApplication.getInstance().getSharedPreferences("profile", 0)
				.getString(pnoKey, "");
	}

	public static void setPno(String pno) {
		TytsApplication.getInstance().getSharedPreferences("profile", 0).edit()
				.putString(pnoKey, pno).commit();
	}

	public static String getImsi() {
		return TytsApplication.getInstance().getSharedPreferences("profile", 0)
				.getString(imsiKey, null);
	}
	
	public static void saveImsi(Context context) {
		// Stores the IMSI only when AppUtils.isAvailable passes and the account's IMSI is
		// non-empty; otherwise any saved value stays.
		if (AppUtils.isAvailable(context)) {
			String imsi = AppUtils.getAccountInfo(context).imsi;
			if (!TextUtils.isEmpty(imsi)) {
				TytsApplication.getInstance().getSharedPreferences("profile", 0)
						.edit().putString(imsiKey, imsi).commit();
			}

		}

	}

	/** A value of the application's manifest meta-data, or null. */
	public static String getValue(String key) {
		try {
			Context context = TytsApplication.getInstance();
			Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// A missing meta-data bundle or key gives null. Other values are returned through
			// toString, so an integer entry of 5 comes back as "5".
			Object value = data == null ? null : data.get(key);
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** Amount (in hundredths) of a payment that names none; set by the start-up config. */
	public static int getDefaultAmount() {
		// Defaults to 0 until setDefaultAmount stores a value. For example, 1250 in hundredths
		// means 12.50.
		return TytsApplication.getInstance().getSharedPreferences("profile", 0)
				.getInt("defaultAmount", 0);
	}

	public static void setDefaultAmount(int amount) {
		TytsApplication.getInstance().getSharedPreferences("profile", 0).edit()
				.putInt("defaultAmount", amount).commit();
	}

	public static void setContextValue(String value) {
		// Stored under the literal key contextValue rather than under one of the key fields above.
		TytsApplication.getInstance().getSharedPreferences("profile", 0).edit()
				.putString("contextValue", value).commit();
	}
}
