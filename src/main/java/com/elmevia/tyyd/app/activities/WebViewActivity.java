/*
 * Hosts a web page in an embedded WebView, alongside a voice-recording plugin. The static starters
 * put URL, title and id extras; startWithTitle and createIntent pass the URL through
 * UrlHelper.buildUrl, while startUrl passes it as given. createIntent also records whether the app
 * was on top and marks the launch as coming from a notification. When such a launch found the app
 * not on top, onCreate calls AppUtils.onEnterFromNotification and finish reopens MainActivity. The
 * back key first walks the page history, and while the voice plugin is visible it closes the
 * plugin or asks before a recording is dropped.
 */
package com.elmevia.tyyd.app.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.share.dialogs.CustomDialog;
import com.elmevia.tyyd.share.dialogs.ShareDialog;
import com.elmevia.tyyd.dz.j1bd1.http.response.ItemInfo;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.dz.j1bd1.settings.UrlHelper;
import com.elmevia.tyyd.dz.skin.theme.ThemeCustomProgressBar;
import com.elmevia.tyyd.dz.j1bd1.widgets.UploadVoiceView;

import java.util.HashMap;

public class WebViewActivity extends BaseActivity {
    
    WebView webView;
    ShareDialog dialog;
    private String url;
    UploadVoiceView voicePlugin;
    
    private String itemId;
    private boolean fromNotification;
    private boolean lastOnTop;
    
    long lastVoiceLinkTime;
    long lastPlayLinkTime;
    long lastShareLinkTime;

    HashMap extras; {
        extras     = new HashMap();
    }
    
    public static final void startUrl(Context context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, WebViewActivity.class);
        intent.putExtra("URL", url);
        context.startActivity(intent);
    }

    /**
     * To open embedded webview.
     */
    public static final void startWithTitle(Context context, String url, String title, String id) {
        Intent intent = new Intent();
        intent.setClass(context, WebViewActivity.class);
        intent.putExtra("URL", UrlHelper.buildUrl(url));
        intent.putExtra("TITLE", title);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
    
    public static Intent createIntent(Context context, String url, String title, String id) {
        Intent intent = new Intent();
        intent.setClass(context, WebViewActivity.class);
        intent.putExtra("URL", UrlHelper.buildUrl(url));
        intent.putExtra("TITLE", title);
        intent.putExtra("id", id);
        // Checked when the intent is built, not when the activity starts; if the app was not on
        // top, FLAG_ACTIVITY_CLEAR_TOP is added too.
        boolean lastOnTop = AppUtils.isAppOnTop(context);
        if (!lastOnTop)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("lastOnTop", lastOnTop);
        intent.putExtra("fromNotification", true);
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    @SuppressLint({ "SetJavaScriptEnabled"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        setTitle(R.string.app_name);
        voicePlugin = (UploadVoiceView) findViewById(R.id.record_plugin);
        voicePlugin.setListener(new WebViewBackHandler(this));
        ThemeCustomProgressBar progressBar = (ThemeCustomProgressBar) findViewById(R.id.progress);
        progressBar.setMax(100);
        webView = (WebView)findViewById(R.id.webview);

        // JavaScript and DOM storage are switched on for the loaded page; the annotation silences
        // the lint warning for the JavaScript setting.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // Progress, link handling and downloads go to helper classes that share the progress bar
        // with this activity.
        webView.setWebChromeClient(new WebViewProgressClient(this, progressBar));
        webView.setWebViewClient(new WebViewLinkClient(this, progressBar));
        webView.setDownloadListener(new WebViewDownloadClient(this));
        Intent intent = this.getIntent();
        if (intent != null) {
            url = intent.getStringExtra("URL");   
            String title = intent.getStringExtra("TITLE");
            itemId = intent.getStringExtra("id");
            webView.loadUrl(url);
            // A missing or empty title keeps app_name as the title.
            if(title != null && !title.equals("")){
                setTitle(title);
            }
            fromNotification = intent.getBooleanExtra("fromNotification", false);
            lastOnTop = intent.getBooleanExtra("lastOnTop", false);
        }
        // Only a notification launch that found the app not on top takes this path; the same pair
        // of flags decides the redirect in finish.
        if (fromNotification && !lastOnTop) {
            AppUtils.onEnterFromNotification(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the page history first, and only when there is none does the base
        // class handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onDestroy() {
        // The WebView is cleared and destroyed, and the voice plugin closed, before the base
        // onDestroy runs.
        webView.clearView();
        webView.destroy();
        if (voicePlugin != null) {
            voicePlugin.close();
        }
        super.onDestroy();
    }
    
    @Override
    public void finish() {
        super.finish();
        // After finishing, the same kind of notification launch opens MainActivity with CLEAR_TOP,
        // so the user lands in the app instead of leaving it; the slide-out animation replaces the
        // default one.
        if (fromNotification && !lastOnTop) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(0, R.anim.base_slide_right_out); 
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to the share dialog only when one is set.
        if (dialog != null) {
            dialog.handleActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Shows a confirm dialog whose clicks go to WebViewConfirmListener; this method does not close
     * the plugin itself.
     */
    final void askDropRecording() {
        CustomDialog dialog = new CustomDialog(this);
        dialog.setMessageResId(R.string.prompt_losing_voice_record);
        dialog.setTitle(R.string.prompt);
        dialog.setClickListener(new WebViewConfirmListener(this));
        dialog.show();
    }
    
    @Override
    protected final ItemInfo getPageStat() {
        ItemInfo info = new ItemInfo();
        info.page = "wbv";
        try {
            // info.id is set only when itemId parses as an integer: "42" is kept, while "abc" is
            // logged and left out.
            if (!TextUtils.isEmpty(itemId)) {
                Integer.valueOf(itemId);
                info.id = itemId;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return info;
    }
    /**
     * Remembers the key of the last ACTION_DOWN seen while the plugin was visible, so that an
     * ACTION_UP acts only for a press that started here.
     */
    private int keyCode =0;
    
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Runs after setContentView, so the back view can be found; layouts without one are
        // skipped.
        View back = findViewById(R.id.back);
        if (back!=null) {
            back.setOnClickListener(new WebViewCloseListener(this));
        } 
    }
    
    // While the voice plugin is shown, the back key closes it or asks before a recording is lost.
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if ((this.voicePlugin!=null) && (this.voicePlugin.getVisibility()==View.VISIBLE)) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                this.keyCode = event.getKeyCode();
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_BACK:
                        // The back key's ACTION_DOWN is consumed here and never reaches
                        // onKeyDown, so the page and the activity stay; ACTION_UP acts.
                        return true;
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_BACK:
                        // A back ACTION_UP whose ACTION_DOWN was not recorded here finds keyCode
                        // not set to back and does nothing; keyCode is reset to 0 either way.
                        boolean isTracking = this.keyCode == KeyEvent.KEYCODE_BACK;
                        this.keyCode = 0;
                        if (!event.isCanceled() && isTracking) {
                            // With a recording, the user is asked before closing. Without one, the
                            // plugin closes; the base class, which saw no ACTION_DOWN, does nothing.
                            if (this.voicePlugin.hasRecording()) {
                                askDropRecording();
                                return true;
                            }
                            voicePlugin.close();
                        }
                        break;
                }

            }
        }
        // Other keys, and every key while the plugin is hidden, go through normal dispatch.
        return super.dispatchKeyEvent(event);
    }
}
