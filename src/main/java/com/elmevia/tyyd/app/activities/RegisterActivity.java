/*
 * Registers an account from one form. Two buttons share one click handler. "get code" sends an SMS
 * code request for a mobile number. "register" validates the inputs and then chooses between
 * e-mail registration and registration by mobile plus code. A successful registration stores the
 * returned ruid and user name in AppConfig, reports the login, runs the login hooks, and finishes
 * with RESULT_OK. A failed request shows the server's message and keeps the form open.
 */
package com.elmevia.tyyd.app.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.ApiConfig;
import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.audiobook.network.RegisterRequest;
import com.elmevia.tyyd.audiobook.network.RequestLauncher;
import com.elmevia.tyyd.audiobook.network.RequestManager;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.dz.j1bd1.config.AppConfig;
import com.elmevia.tyyd.dz.j1bd1.http.response.ItemInfo;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;

/**
 * Registers by e-mail and password, or by mobile number, SMS verification code and password. A
 * registered account is logged in and RESULT_OK is returned.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The account, password and SMS code inputs, found once in onCreate.
     */
    private EditText accountEdit, passwordEdit, codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setTitle(R.string.register);
        accountEdit = (EditText) findViewById(R.id.account);
        passwordEdit = (EditText) findViewById(R.id.password);
        codeEdit = (EditText) findViewById(R.id.verify_code);
        findViewById(R.id.get_code).setOnClickListener(this);
        findViewById(R.id.button_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the account and code are trimmed. The password below is used exactly as typed,
        // spaces included.
        String account = accountEdit.getText().toString().trim();
        if (view.getId() == R.id.get_code) {
            // Codes go only to mobile numbers, so an e-mail account gets the mobile-only toast and
            // no request is sent.
            if (!AppUtils.isMobile(account)) {
                ToastHelper.makeText(this, R.string.register_mobile_only, Toast.LENGTH_SHORT).show();
                return;
            }
            RequestManager.getInstance().execute(new BaseCallback(this,
                    new RegisterRequest(ApiConfig.getSmsVerificationCodeAction, account, null, null)) {
                @Override
                protected void onSuccess(HttpRequest response) {
                    ToastHelper.makeText(RegisterActivity.this, R.string.verify_code_sent, Toast.LENGTH_SHORT).show();
                }

                @Override
                protected void onFailure(HttpRequest response) {
                    ToastHelper.makeText(RegisterActivity.this, response.message, Toast.LENGTH_SHORT).show();
                }
            });
            // Without this return, a "get code" tap would fall through into the registration
            // checks below.
            return;
        }
        String password = passwordEdit.getText().toString();
        String code = codeEdit.getText().toString().trim();
        RegisterRequest request;
        // The order of the checks decides the route. An empty account or password stops first. An
        // e-mail account registers without looking at the code. A non-mobile account is rejected.
        // A mobile account with an empty code stops at the verify_code_hint toast.
        if (TextUtils.isEmpty(account)) {
            ToastHelper.makeText(this, R.string.account_input_pls, Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(password)) {
            ToastHelper.makeText(this, R.string.password_input_pls, Toast.LENGTH_SHORT).show();
            return;
        } else if (AppUtils.isEmail(account)) {
            request = new RegisterRequest(ApiConfig.registerByEmailAction, account, password, null);
        } else if (!AppUtils.isMobile(account)) {
            ToastHelper.makeText(this, R.string.invalid_account, Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(code)) {
            ToastHelper.makeText(this, R.string.verify_code_hint, Toast.LENGTH_SHORT).show();
            return;
        } else {
            request = new RegisterRequest(ApiConfig.registerByVerificationCodeAction, account, password, code);
        }
        // The button stays disabled while the request runs, to block a second submission. Only
        // onFailure enables it again, because success finishes the activity.
        view.setEnabled(false);
        final View button = view;
        RequestManager.getInstance().execute(new BaseCallback(this, request) {
            @Override
            protected void onSuccess(HttpRequest response) {
                RegisterRequest r = (RegisterRequest) response;
                // The new account's ruid and user name are saved before the login report and the
                // login hooks run.
                AppConfig.setRuid(r.ruid);
                AppConfig.setUserName(r.userName);
                RequestLauncher.reportLogin();
                ToastHelper.makeText(RegisterActivity.this, R.string.login_success, Toast.LENGTH_SHORT).show();
                AppUtils.onLoginSuccess(RegisterActivity.this);
                // The caller receives RESULT_OK only on success; backing out leaves the default
                // result.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            protected void onFailure(HttpRequest response) {
                button.setEnabled(true);
                ToastHelper.makeText(RegisterActivity.this, response.message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected final ItemInfo getPageStat() {
        ItemInfo item = new ItemInfo();
        // The page id under which BaseActivity counts this screen in statistics.
        item.id = "register";
        return item;
    }
}
