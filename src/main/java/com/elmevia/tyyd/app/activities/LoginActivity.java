/*
 * Provides the sign-in screen with account and password login, a password-recovery dialog, a quick
 * login by phone number, registration, and third-party account binding through a ShareController.
 * Three static starters build the launching Intent. Their extras decide in onCreate whether the
 * third-party block is shown, and whether the page statistic marks a service launch. Password
 * login wraps a LoginRequest, built from the typed fields plus device AccountInfo, in a
 * LoginRequestCallback and hands it to RequestManager. Registration and SMS login run as child
 * activities under request code 1, and a RESULT_OK from either records success and closes this
 * screen.
 */
package com.elmevia.tyyd.app.activities;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.share.dialogs.CustomDialog;
import com.elmevia.tyyd.audiobook.network.LoginRequest;
import com.elmevia.tyyd.audiobook.network.RequestManager;
import com.elmevia.tyyd.dz.j1bd1.http.response.ItemInfo;
import com.elmevia.tyyd.audiobook.settings.AccountInfo;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.audiobook.settings.BindListener;
import com.elmevia.tyyd.audiobook.settings.NetworkType;
import com.elmevia.tyyd.audiobook.settings.ShareController;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * True only when launched through startFromService; getPageStat is its only reader.
     */
    private boolean fromService;
    /**
     * Created with the field, so it already exists when onCreate hands it to the ShareController.
     */
    private BindListener loginListener = new LoginResultListener(this);
    /**
     * Built on the first tap of the subtitle and reused afterwards, so its edit field keeps its
     * text between showings.
     */
    private CustomDialog passwordFindDialog;

    /**
     * Stays null when the hide_cologin extra is set, which is why onActivityResult checks it
     * before forwarding.
     */
    ShareController loginHelper;

    public static final void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    public static final void startHidingLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("hide_cologin", true);
        context.startActivity(intent);
    }

    public static final void startFromService(Service context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required because a Service is not an Activity context and has
        // no task to start the screen in.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from_service", true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle(R.string.login);
        TextView subTitle = (TextView) findViewById(R.id.sub_title);
        subTitle.setText(R.string.password_forget);
        subTitle.setOnClickListener(this);

        boolean hideCoLogin = getIntent().getBooleanExtra("hide_cologin", false);
        // Hiding the container removes the third-party login buttons, and skipping the
        // ShareController leaves loginHelper null.
        if (hideCoLogin) {
            findViewById(R.id.container).setVisibility(View.GONE);
        } else {
            loginHelper = new ShareController(this);
            loginHelper.setBindListener(loginListener);
        }

        fromService = getIntent().getBooleanExtra("from_service", false);

        findViewById(R.id.button_login).setOnClickListener(this);
        findViewById(R.id.button_register).setOnClickListener(this);
        findViewById(R.id.quick_login_phone_number).setOnClickListener(this);
        findViewById(R.id.login_sina_weibo).setOnClickListener(this);
        findViewById(R.id.login_tencent_qq).setOnClickListener(this);
        findViewById(R.id.login_renren).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 1 is shared by registration and SMS login, so a successful result from
        // either counts as signed in.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            AppUtils.onLoginSuccess(this);
            finish();
        }

        // finish only schedules the close, so the result still reaches the superclass and the
        // ShareController afterwards.
        super.onActivityResult(requestCode, resultCode, intent);

        if (loginHelper != null) {
            // Every result is forwarded, including request code 1, so the ShareController sees
            // results of flows it started.
            loginHelper.handleActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.login_sina_weibo:
            loginHelper.bindSinaWeibo(null);
            break;
        case R.id.login_tencent_qq:
            loginHelper.bindQqZone(null);
            break;
        case R.id.login_renren:
            loginHelper.bindRenren();
            break;
        case R.id.button_register:
            startActivityForResult(new Intent(this, RegisterActivity.class), 1);
            break;
        case R.id.button_login:
            EditText accountEdit = (EditText) findViewById(R.id.account);
            EditText passwordEdit = (EditText) findViewById(R.id.password);
            String account = accountEdit.getText().toString();
            String password = passwordEdit.getText().toString();
            // The account is checked before the password, so with both fields empty only the
            // account prompt appears.
            if (TextUtils.isEmpty(account)) {
                ToastHelper.makeText(this, R.string.account_input_pls, Toast.LENGTH_SHORT).show();
                break;
            }

            if (TextUtils.isEmpty(password)) {
                ToastHelper.makeText(this, R.string.password_input_pls, Toast.LENGTH_SHORT)
                        .show();
                break;
            }

            ToastHelper.makeText(this, R.string.login_progress, Toast.LENGTH_SHORT).show();
            // Disabling the button keeps repeat taps from sending a second request while one is
            // pending. The button itself goes to the callback along with the request.
            view.setEnabled(false);
            // The device's mobile, imsi and pno values travel with the typed credentials in the
            // LoginRequest.
            AccountInfo info = AppUtils.getAccountInfo(this);
            LoginRequestCallback callback = new LoginRequestCallback(this, this,
                    new LoginRequest(account, password, info.mobile, info.imsi, info.pno), view);
            RequestManager.getInstance().execute(callback);
            break;
       
        case R.id.sub_title: 
            // The dialog is configured once on first use; later taps only show it again.
            if (passwordFindDialog == null) {
                passwordFindDialog = new CustomDialog(this);
                passwordFindDialog.setMessageResId(R.string.password_find_message);
                passwordFindDialog.showEditContainer();
                EditText edit = (EditText) passwordFindDialog.findViewById(R.id.dialog_edit);
                edit.setHint(R.string.account_login_hint);
                edit.setGravity(Gravity.CENTER_VERTICAL);
                passwordFindDialog.setTitle(R.string.password_find);
                passwordFindDialog.setClickListener(new FindPasswordClickListener(this, edit));
            }
            passwordFindDialog.show();
            break;
        case R.id.quick_login_phone_number:
            // An offline device is rejected first, then a missing mobile number in AccountInfo,
            // and only then is SmsLoginActivity opened under request code 1.
            if (AppUtils.getNetworkType(this) == NetworkType.OFFLINE) {
                ToastHelper.makeText(this, R.string.not_detect_network, Toast.LENGTH_SHORT).show();
                break;
            }
            
            AccountInfo info2 = AppUtils.getAccountInfo(this);
            if (TextUtils.isEmpty(info2.mobile)) {
                ToastHelper.makeText(this, R.string.sms_login_failed_sim, Toast.LENGTH_SHORT).show();
                break;
            }
            
            startActivityForResult(new Intent(this, SmsLoginActivity.class), 1);
            break;
            
        default:
            break;
        }
    }

    @Override
    protected final ItemInfo getPageStat() {
        ItemInfo item = new ItemInfo();
        item.id = "login";
        // The name is set only to mark a service launch and is left null for every other launch.
        item.name = fromService ? "" : null;
        return item;
    }

}
