/*
 * Offers three third-party sign-ins and waits for the login to finish. Each button starts a bind
 * through ShareController, whose result comes back through onActivityResult and has to be
 * forwarded to it. ShareLoginListener is set as the bind listener before any button is wired. The
 * receiver for the local login broadcast is registered in onCreate and unregistered at most once,
 * by release or by onDestroy.
 */
package com.elmevia.tyyd.app.activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.settings.ShareController;
import com.elmevia.tyyd.dz.j1bd1.http.response.ItemInfo;

/**
 * Try-out screen: sign in with a Sina Weibo, QQ or Renren account (ShareLoginListener registers or
 * logs in through thirdreglogin); the local "LOGIN" broadcast of a finished login closes it.
 */
public class ExperienceActivity extends BaseActivity implements View.OnClickListener {

    ShareController shareHelper;
    private BroadcastReceiver finishReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience);
        setTitle(R.string.experience_title);
        shareHelper = new ShareController(this);
        // The bind listener is set before the buttons get their click listener, so no bind can
        // start without it.
        shareHelper.setBindListener(new ShareLoginListener(this));
        finishReceiver = new ExperienceFinishReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("LOGIN"));
        findViewById(R.id.login_sina_weibo).setOnClickListener(this);
        findViewById(R.id.login_tencent_qq).setOnClickListener(this);
        findViewById(R.id.login_renren).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.login_sina_weibo:
            // Weibo and QQ binds get a null argument; the Renren bind takes none.
            shareHelper.bindSinaWeibo(null);
            break;
        case R.id.login_tencent_qq:
            shareHelper.bindQqZone(null);
            break;
        case R.id.login_renren:
            shareHelper.bindRenren();
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Third-party sign-in screens return here; without this forwarding ShareController never
        // sees their result.
        shareHelper.handleActivityResult(requestCode, resultCode, data);
    }

    /** Stops listening for the login broadcast. */
    final void release() {
        // The null check and the reset make release safe to call more than once, so an earlier
        // call does not lead to a second unregister in onDestroy.
        if (finishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }

    @Override
    protected final ItemInfo getPageStat() {
        ItemInfo info = new ItemInfo();
        info.id = "experience";
        return info;
    }
}
