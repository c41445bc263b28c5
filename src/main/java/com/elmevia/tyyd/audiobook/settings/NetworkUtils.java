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

	private static Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");
	private static String wapApn = "ctwap";
	private static String netApn = "ctnet";
	
	public static boolean isNetworkConnected(Context context) {
		return AppUtils.isAvailable(context);
	}
	
	public static Boolean isCtwapProxy(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Boolean result = false;
        State mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        State wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        NetworkInfo info = cm.getActiveNetworkInfo();
        
        if (info == null || false == info.isAvailable()) {
        	result = false;
        } else {
        	if (wifi.equals(State.CONNECTED)) {
        		result = false;
        	
        	} else if (mobile.equals(State.CONNECTED)) {
        		
        		if (Build.VERSION.SDK_INT >= 17) {
        			result = false;
        			
        		} else{
	        		Cursor c = context.getContentResolver().query(
	                        preferApnUri, null, null, null, null);
	                c.moveToFirst();
	                final String user = c.getString(c.getColumnIndex("user"));
	                
	                if (!TextUtils.isEmpty(user)) {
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
