/*
 * Reports connectivity and whether traffic goes through a mobile APN whose preferred-APN user
 * begins with ctwap. isCtwapProxy returns false when there is no available active network or
 * connected wifi, on API 17 and later, and when the APN user is missing or does not match.
 */
package com.elmevia.tyyd.audiobook.settings;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

public final class NetworkUtils {

	/**
	 * Content provider row for the preferred APN, queried only below API 17.
	 */
	private static Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");
	private static String wapApn = "ctwap";
	private static String netApn = "ctnet";
	
	/**
	 * Delegates entirely to AppUtils.isAvailable.
	 */
	public static boolean isNetworkConnected(Context context) {
		return AppUtils.isAvailable(context);
	}
	
	public static Boolean isCtwapProxy(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Boolean result = false;
        // A device without a mobile radio or without wifi has no info for that type.
        State mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null ? State.UNKNOWN : cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        State wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) == null ? State.UNKNOWN : cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        NetworkInfo info = cm.getActiveNetworkInfo();
        
        if (info == null || false == info.isAvailable()) {
        	result = false;
        } else {
        	// Wifi takes precedence: connected wifi gives false even when mobile is also
        	// connected.
        	if (wifi.equals(State.CONNECTED)) {
        		result = false;
        	
        	} else if (mobile.equals(State.CONNECTED)) {
        		
        		// From API 17 on, the preferred APN is not read at all and the answer is false.
        		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        			result = false;
        			
        		} else{
	        		Cursor c = null;
	        		try {
	        			c = context.getContentResolver().query(
	                        preferApnUri, null, null, null, null);
	        		} catch (SecurityException e) {
	        			// The provider may refuse an app without the APN permission.
	        		}
	                // No cursor or no preferred APN row reads as no user.
	                final String user = c != null && c.moveToFirst() ? c.getString(c.getColumnIndex("user")) : null;
	                if (c != null) {
	                	c.close();
	                }
	                
	                if (!TextUtils.isEmpty(user)) {
	                    // ctnet is checked before ctwap. For example, user ctwap1 gives true,
	                    // ctnet gives false, and an unrelated user gives false.
	                    if (user.startsWith(netApn)) {
	                    	result = false;
	                    	
	                    } else if (user.startsWith(wapApn)) {
	                    	result = true;
	                    	
	                    } else {
	                    	result = false;
	                    }
	                    
	                } else {
	                    result = false;
	                }

        		}
        	}
        }
        
        return result;
	}
}
