/*
 * Keeps at most one bound account per platform code in the preferences, under the keys "id" plus
 * the code and "name" plus the code (platform 1 uses "id1" and "name1"). bind signs in through
 * SnsPlatforms.signIn and stores both keys. share posts at once when an id key exists, and
 * otherwise binds first and posts after a successful sign-in. giveProfile shapes the stored id and
 * name into the format each platform's onLoginResult expects. onStart removes ids that
 * SnsPlatforms.isSignedIn no longer accepts, and every listener call is skipped while no
 * BindListener is set.
 */
package com.elmevia.tyyd.audiobook.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.renn.rennsdk.RennResponse;

import org.json.JSONException;
import org.json.JSONObject;

import sns.SnsPlatforms;

/**
 * Binds the third-party accounts (1 Sina Weibo, 2 Tencent Weibo, 3 Renren, 5 QQ zone), posts to
 * them and gives the bound user's profile for third-party login. Bound accounts are kept in the
 * preferences "share_accounts"; results go to the BindListener.
 */
public class ShareController {
    /**
     * The platforms onStart checks; an id stored for a code not in this array is never tested for
     * a lapsed sign-in.
     */
    private static final int[] PLATFORMS = {SnsPlatforms.SINA_WEIBO, SnsPlatforms.TENCENT_WEIBO,
            SnsPlatforms.RENREN, SnsPlatforms.QQ};
    private final Activity activity;
    private BindListener listener;
    /**
     * isBound looks only at the id key; the name key is read only by giveProfile.
     */
    private final SharedPreferences accounts;

    public ShareController(Activity activity) {
        this.activity = activity;
        // unbind opens the same file by name through its own Context, so both places must keep the
        // name "share_accounts".
        accounts = activity.getSharedPreferences("share_accounts", Context.MODE_PRIVATE);
    }

    public void setBindListener(BindListener listener) {
        this.listener = listener;
    }

    /** Drops the bound accounts whose sign-in the platform no longer honours (expired or revoked). */
    public void onStart() {
        for (int platform : PLATFORMS) {
            String id = accounts.getString("id" + platform, null);
            // A rejected id is removed together with its name, so isBound turns false and the next
            // share for that platform signs in again.
            if (id != null && !SnsPlatforms.isSignedIn(platform, id)) unbind(activity, platform);
        }
    }

    /** Hands an activity result over to the platforms' sign-in. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        SnsPlatforms.onActivityResult(requestCode, resultCode, data);
    }

    public boolean isBound(int platform) {
        return accounts.contains("id" + platform);
    }

    public void unbind(Context context, int platform) {
        // Both keys go, so giveProfile then answers onLoginFailed and share goes through bind
        // again.
        context.getSharedPreferences("share_accounts", Context.MODE_PRIVATE).edit()
                .remove("id" + platform).remove("name" + platform).commit();
    }

    /** Signs in on Sina Weibo; text, when not null, is posted once bound. */
    public void bindSinaWeibo(String text) {
        bind(SnsPlatforms.SINA_WEIBO, text);
    }

    public void bindTencentWeibo() {
        bind(SnsPlatforms.TENCENT_WEIBO, null);
    }

    public void bindRenren() {
        bind(SnsPlatforms.RENREN, null);
    }

    /** Signs in on QQ; text, when not null, is posted to the QQ zone once bound. */
    public void bindQqZone(String text) {
        bind(SnsPlatforms.QQ, text);
    }

    public void shareToSinaWeibo(String text) {
        share(SnsPlatforms.SINA_WEIBO, text);
    }

    public void shareToTencentWeibo(String text) {
        share(SnsPlatforms.TENCENT_WEIBO, text);
    }

    public void shareToRenren(String text) {
        share(SnsPlatforms.RENREN, text);
    }

    /** Posts to the QQ zone. */
    public void shareToQqZone(String text) {
        share(SnsPlatforms.QQ, text);
    }

    public void startWeiboLogin() {
        giveProfile(SnsPlatforms.SINA_WEIBO);
    }

    public void startTencentLogin() {
        giveProfile(SnsPlatforms.TENCENT_WEIBO);
    }

    public void startRennLogin() {
        giveProfile(SnsPlatforms.RENREN);
    }

    public void startQqLogin() {
        giveProfile(SnsPlatforms.QQ);
    }

    private void bind(int platform, String text) {
        // A null result means failure or cancel; otherwise element 0 is the account id and element
        // 1 its name, as stored below.
        String[] user = SnsPlatforms.signIn(activity, platform);
        if (user == null) {
            if (listener != null) listener.onBindFailed(platform, null);
            return;
        }
        // Stored before onBindSuccess so the listener already sees isBound true, and before post,
        // which reads the id back from these preferences.
        accounts.edit().putString("id" + platform, user[0]).putString("name" + platform, user[1]).commit();
        if (listener != null) listener.onBindSuccess(platform);
        // Reached only after a successful sign-in, so a failed one reports onBindFailed and no
        // share callback at all.
        if (text != null) post(platform, text);
    }

    private void share(int platform, String text) {
        // No sign-in check happens here; a lapsed id is removed only in onStart.
        if (isBound(platform)) {
            post(platform, text);
        } else {
            // The text rides along into bind, so one call signs in and then posts.
            bind(platform, text);
        }
    }

    private void post(int platform, String text) {
        boolean sent = SnsPlatforms.post(platform, accounts.getString("id" + platform, null), text);
        if (listener == null) return;
        // The post is sent even without a listener; only the report is skipped.
        if (sent) listener.onShareSuccess(platform);
        else listener.onShareFailed(platform, null);
    }

    private void giveProfile(int platform) {
        // With nobody to receive the profile, the preferences are not read at all.
        if (listener == null) return;
        String id = accounts.getString("id" + platform, null);
        // The name falls back to an empty string, so only a missing id counts as not bound.
        String name = accounts.getString("name" + platform, "");
        if (id == null) {
            listener.onLoginFailed(null);
            return;
        }
        try {
            if (platform == SnsPlatforms.QQ) {
                // For example id "42" and name "A" give the String "42|A".
                listener.onLoginResult(platform, id + "|" + name);
            } else if (platform == SnsPlatforms.RENREN) {
                // The profile is handed over wrapped in a RennResponse built from a JSON object
                // with the keys id and name.
                listener.onLoginResult(platform, new RennResponse(new JSONObject().put("id", id).put("name", name)));
            } else {
                // The stored name fills both screen_name and name, since only one name is kept per
                // account.
                listener.onLoginResult(platform, new JSONObject().put("idstr", id)
                        .put("screen_name", name).put("name", name).toString());
            }
        } catch (JSONException e) {
            // Any JSONException from building the profile ends as onLoginFailed with the
            // exception's message.
            listener.onLoginFailed(e.getMessage());
        }
    }
}
