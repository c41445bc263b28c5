/*
 * Base for the app's screens. It sets the title and subtitle views when a layout has them, wires
 * the back and options views after each setContentView, and forwards activity results to
 * shareDialog. Around each resume and pause it reports the page named by getPageStat to
 * MobclickAgent and writes PvLogger's log, for every subclass except four excluded screens.
 */
package com.elmevia.tyyd.app.activities;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.j1bd1.http.response.ItemInfo;
import com.elmevia.tyyd.dz.j1bd1.http.response.PvLogger;
import com.elmevia.tyyd.share.dialogs.ShareDialog;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends FragmentActivity {
    /**
     * Set on each tracked resume; onPause checks the clock against it before writing the log.
     */
    private long lastResumeTime;
    /** The share dialog of a book row's share action; it is handed the share results. */
    ShareDialog shareDialog;

    @Override
    public void setTitle(CharSequence title) {
        // Does nothing when the layout has no R.id.title view, and the other setters behave the
        // same way for their views.
        TextView text = (TextView) findViewById(R.id.title);
        if (text != null) {
            text.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        TextView text = (TextView) findViewById(R.id.title);
        if (text != null) {
            text.setText(titleId);
        }
    }

    public final void setSubTitle(int titleId) {
        TextView text = (TextView) findViewById(R.id.sub_title);
        if (text != null) {
            text.setText(titleId);
        }
    }

    @Override
    public void onContentChanged() {
        // Runs after setContentView, so any layout with back or options views gets these listeners
        // without code in the subclass.
        super.onContentChanged();

        View backView = findViewById(R.id.back);
        if(backView != null) {
        	backView.setOnClickListener(new FinishClickListener(this));
        }

        View optionView = findViewById(R.id.options);
        if (optionView != null) {
        	optionView.setOnClickListener(new BaseActivityClickListener(this));
        }
    }

    /**
     * Empty hook that subclasses override for the options view.
     */
    protected void onOptionsClick() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (shareDialog != null) {
            shareDialog.handleActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * 获取统计信息
     * 
     * @return 统计信息
     */
    protected abstract ItemInfo getPageStat();

    @Override
    protected void onPause() {
        super.onPause();
        if (shouldTrackPage()) {
            ItemInfo currentPage = getPageStat();
            // The log is written only when the page has an id and the clock has moved past the
            // last resume; readLog's result is handed straight back to writeLog.
            if (System.currentTimeMillis() > lastResumeTime && null != currentPage && currentPage.hasId()) {
                PvLogger.writeLog(PvLogger.readLog());
            }
            if (null != currentPage && currentPage.hasId()) {
                // getPageStat is called again here, so it must give the same id as in onResume to
                // close the page opened there.
                MobclickAgent.onPageEnd(currentPage.id);
            }
        }
        // Session pause and resume are reported for every screen, tracked or not.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (shouldTrackPage()) {
            this.lastResumeTime = System.currentTimeMillis();
            ItemInfo currentPage = getPageStat();
            if (null != currentPage && currentPage.hasId()) {
                MobclickAgent.onPageStart(currentPage.id);
            }
        }
        MobclickAgent.onResume(this);
    }

    private boolean shouldTrackPage() {
        final String fullClassName = getClass().getName();
        // Compares exact class names, so a subclass of one of these four screens is still tracked.
        return !TextUtils.isEmpty(fullClassName) && !fullClassName.equals(PlayerActivity.class.getName()) &&
                !fullClassName.equals(LockScreenActivity.class.getName()) && !fullClassName.equals(MainActivity.class.getName()) && !fullClassName
                .equals(PaymentActivity.class.getName());
    }
}
