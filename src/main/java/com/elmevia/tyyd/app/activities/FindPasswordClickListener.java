/*
 * Handles the confirm button of the find-password form on LoginActivity. It reads the account from
 * the given EditText and sorts it as a mobile number or an email address. A valid account is sent
 * as a FindPasswordRequest through RequestManager, and LoginFindPasswordCallback receives the
 * answer. Empty or unrecognised input only shows a toast, and no request is made.
 */
package com.elmevia.tyyd.app.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.ApiConfig;
import com.elmevia.tyyd.audiobook.network.FindPasswordRequest;
import com.elmevia.tyyd.audiobook.network.RequestManager;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;

final class FindPasswordClickListener implements View.OnClickListener {
	final LoginActivity loginActivity;
	final EditText accountInput;
	
	FindPasswordClickListener(final LoginActivity activity, final EditText editText) {
		loginActivity = activity;
		accountInput = editText;
	}
	
	@Override
	public final void onClick(final View view) {
		// Clicks from any other view are ignored, so the listener can be shared without side
		// effects.
		if (view.getId() == R.id.button_sure) {
			final String account = accountInput.getText().toString();
			if (TextUtils.isEmpty(account)) {
				ToastHelper.makeText(loginActivity, R.string.invalid_account, Toast.LENGTH_SHORT).show();
				return;
			}
			// Mobile is tested before email, so input matching both patterns is sent with
			// ApiConfig.flagTwo; input matching neither leaves accountType null.
			String accountType = null;
			if (AppUtils.isMobile(account)) {
				accountType = ApiConfig.flagTwo;
			} else if (AppUtils.isEmail(account)) {
				accountType = ApiConfig.flagOne;
			}
			if (accountType == null) {
				ToastHelper.makeText(loginActivity, R.string.account_input_pls, Toast.LENGTH_SHORT).show();
			} else {
				final FindPasswordRequest request = new FindPasswordRequest(accountType, account);
            	// This listener is passed to the callback along with the activity, so the answer
            	// can reach both.
            	RequestManager.getInstance().execute(new LoginFindPasswordCallback(this, loginActivity, request));
			}
		}
	}
}
