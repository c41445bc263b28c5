/*
 * Receives results from third-party bind and login flows for the login screen. A bind success
 * starts that platform's login and closes the screen. A login result is parsed into an id and name
 * and sent as a login request with a platform code; failures show a toast.
 */
package com.elmevia.tyyd.app.activities;

import android.content.res.Resources;
import android.widget.Toast;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.RequestLauncher;
import com.elmevia.tyyd.audiobook.settings.BindListener;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;
import com.renn.rennsdk.RennResponse;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class LoginResultListener implements BindListener {
	final LoginActivity loginActivity;
	
	LoginResultListener(final LoginActivity activity) {
		loginActivity = activity;
	}
	
	@Override
	public final void onBindSuccess(final int type) {
		// Types 1, 2, 3 and 5 start the Weibo, Tencent, Renren and QQ logins. Any other type
		// starts nothing, but still shows the toast and finishes.
		if (type == 1) {
        	loginActivity.loginHelper.startWeiboLogin();
        } else if (type == 2) {
        	loginActivity.loginHelper.startTencentLogin();
        } else if (type == 3) {
        	loginActivity.loginHelper.startRennLogin();
        } else if (type == 5) {
        	loginActivity.loginHelper.startQqLogin();
        }
        ToastHelper.makeText(loginActivity, R.string.login_progress, Toast.LENGTH_SHORT).show();
        loginActivity.finish();
	}

	@Override
	public final void onBindFailed(final int type, final String reason) {
		// do nothing
	}

	@Override
	public final void onShareSuccess(final int type) {
		// do nothing
	}
	
	@Override
	public final void onShareFailed(final int type, final String reason) {
		// do nothing
	}
	
	@Override
	public final void onLoginResult(final int type, final Object result) {
		if (type == 1) {
			try {
                // Type 1 results are a JSON string whose "idstr" and "screen_name" are sent as id
                // and name with code "1". A parse error shows the failed toast.
                final JSONObject data = (JSONObject) new JSONTokener((String) result).nextValue();
                final String userId = data.optString("idstr");
                final String screenName = data.optString("screen_name");
                data.optString("name");
                RequestLauncher.submitLoginRequest(loginActivity, userId, screenName, "1");
            } catch (final JSONException e) {
                e.printStackTrace();
                ToastHelper.makeText(loginActivity, R.string.login_failed, Toast.LENGTH_SHORT).show();
            }
		} else if (type == 3) {
			try {
                // Type 3 results are a RennResponse whose object supplies the id and name for code
                // "3". A null object, or a JSONException from a missing key, shows the failed
                // toast.
                final JSONObject data = ((RennResponse) result).getResponseObject();
                if (data != null) {
                    final String openId = data.getString("");
                    final String screenName = data.getString("name");
                    data.getString("name");
                    RequestLauncher.submitLoginRequest(loginActivity, openId, screenName, "3");
                } else {
                    ToastHelper.makeText(loginActivity, R.string.login_failed, Toast.LENGTH_SHORT).show();
                }
            } catch (final Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (final JSONException e) {
                e.printStackTrace();
                ToastHelper.makeText(loginActivity, R.string.login_failed, Toast.LENGTH_SHORT).show();
            }
		} else if (type == 5) {
			// Type 5 results are an "id|name" string split on the pipe, for example "12|reader"
			// giving id "12" and name "reader", sent with code "2". Fewer than two parts shows the
			// failed toast.
			final String[] loginInfo = ((String) result).split("\\|");
            if (loginInfo == null || loginInfo.length < 2) {
            	ToastHelper.makeText(loginActivity, R.string.login_failed, Toast.LENGTH_SHORT).show();
            } else {
                RequestLauncher.submitLoginRequest(loginActivity, loginInfo[0], loginInfo[1], "2");
            }
		}
	}
	
	@Override
	public final void onLoginFailed(final Object errorMessage) {
		// A null error shows the generic failed text; any other value is cast to String and shown.
		final String errMsg = errorMessage == null ? loginActivity.getString(R.string.login_failed) : (String) errorMessage;
        ToastHelper.makeText(loginActivity, errMsg, Toast.LENGTH_SHORT).show();
	}
}
