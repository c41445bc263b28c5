/*
 * Receives share and login callbacks for the experience screen. Share results only show a success
 * or failure toast. A bind success starts the login for the matching type and shows a progress
 * toast. Each login result is parsed into a user id and name and submitted through RequestLauncher
 * with a type code string; parse problems show login_failed.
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

final class ShareLoginListener implements BindListener {
    final ExperienceActivity activity;

    ShareLoginListener(ExperienceActivity experienceActivity) {
        super();
        activity = experienceActivity;
    }

    @Override
    public final void onShareSuccess(int i) {
        ToastHelper.makeText(activity, R.string.share_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onShareFailed(int i, String s) {
        ToastHelper.makeText(activity, R.string.share_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onBindSuccess(int i) {
        // Types 1, 2, 3 and 5 each start a login; any other type still shows the progress toast
        // without starting one.
        if (i == 1)
            activity.shareHelper.startWeiboLogin();
        else if (i == 2)
            activity.shareHelper.startTencentLogin();
        else if (i == 3)
            activity.shareHelper.startRennLogin();
        else if (i == 5)
            activity.shareHelper.startQqLogin();
        ToastHelper.makeText(activity, R.string.login_progress, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onBindFailed(int i, String s) {
    }

    @Override
    public final void onLoginResult(int i, Object obj) {
        if (i == 1)
            try {
                // Type 1 delivers a JSON string, and optString returns an empty string for a
                // missing key, so idstr or screen_name can be submitted empty.
                JSONObject json = (JSONObject) (new JSONTokener((String) obj)).nextValue();
                String userId = json.optString("idstr");
                String screenName = json.optString("screen_name");
                json.optString("name");
                RequestLauncher.submitLoginRequest(activity, userId, screenName, "1");
            } catch (JSONException e) {
                e.printStackTrace();
                ToastHelper.makeText(activity, R.string.login_failed, Toast.LENGTH_SHORT).show();
            }
        else if (i == 3)
            try {
                // Renren returns a RennResponse. getString throws when "id" or "name" is missing;
                // that path shows the failure toast.
                JSONObject responseObject = ((RennResponse) obj).getResponseObject();
                if (responseObject != null) {
                    String userId = responseObject.getString("id");
                    String userName = responseObject.getString("name");
                    responseObject.getString("name");
                    RequestLauncher.submitLoginRequest(activity, userId, userName, "3");
                } else {
                    ToastHelper.makeText(activity, R.string.login_failed, Toast.LENGTH_SHORT).show();
                }
            } catch (Resources.NotFoundException e2) {
                e2.printStackTrace();
            } catch (JSONException e1) {
                e1.printStackTrace();
                ToastHelper.makeText(activity, R.string.login_failed, Toast.LENGTH_SHORT).show();
            }
        else if (i == 5)
            {
            // Result arrives as "id|name".
            String parts[] = ((String) obj).split("\\|");
            if (parts != null && parts.length >= 2)
                RequestLauncher.submitLoginRequest(activity, parts[0], parts[1], "2");
            else
                ToastHelper.makeText(activity, R.string.login_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onLoginFailed(Object obj) {
        // A null failure object falls back to the login_failed string; a non-null one is cast to
        // String for the toast.
        if (obj == null)
            obj = activity.getString(R.string.login_failed);
        ToastHelper.makeText(activity, (String) obj, Toast.LENGTH_SHORT).show();
    }
}
