/*
 * Reads the three password fields when the confirm button is clicked and checks them locally. Only
 * then does it send a ModifyPasswordRequest. Success closes the screen with a toast, and failure
 * re-enables the button and shows the server's message.
 */
package com.elmevia.tyyd.app.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.audiobook.network.ModifyPasswordRequest;
import com.elmevia.tyyd.audiobook.network.RequestManager;
import com.elmevia.tyyd.dz.j1bd1.http.response.ItemInfo;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;

/**
 * Changes the logged-in user's password: the current one, then the new one twice.
 */
public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        setTitle(R.string.password_modify);
        // Only the confirm button is wired, so onClick does not check the view id.
        findViewById(R.id.button_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        String oldPassword = ((EditText) findViewById(R.id.password)).getText().toString();
        String newPassword = ((EditText) findViewById(R.id.new_password)).getText().toString();
        String again = ((EditText) findViewById(R.id.new_password_again)).getText().toString();
        // The repeat field is not tested for emptiness: old "a", new "b" and repeat "" fails the
        // equality check below instead.
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
            ToastHelper.makeText(this, R.string.password_input_pls, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!newPassword.equals(again)) {
            ToastHelper.makeText(this, R.string.password_mismatch, Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled so a second tap cannot send a second request; only onFailure enables it again,
        // since success closes the screen.
        view.setEnabled(false);
        RequestManager.getInstance().execute(new BaseCallback(this, new ModifyPasswordRequest(oldPassword, newPassword)) {
            @Override
            protected void onSuccess(HttpRequest response) {
                ToastHelper.makeText(ModifyPasswordActivity.this, R.string.password_modified, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            protected void onFailure(HttpRequest response) {
                view.setEnabled(true);
                ToastHelper.makeText(ModifyPasswordActivity.this, response.message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected final ItemInfo getPageStat() {
        ItemInfo item = new ItemInfo();
        // Page-statistics id for this screen.
        item.id = "mdf_pwd";
        return item;
    }
}
