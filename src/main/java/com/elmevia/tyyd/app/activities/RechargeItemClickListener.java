/*
 * Reacts to taps on the rows of ReadPointsRechargeActivity's recharge list. One CustomDialog with
 * an edit field is made on first use and reused. onItemClick records the row and opens it, and
 * onClick sends the matching PaymentRequest when confirm is tapped with non-blank text. The
 * server's message is toasted either way.
 */
package com.elmevia.tyyd.app.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.ApiConfig;
import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.audiobook.network.RequestManager;
import com.elmevia.tyyd.dz.j1bd1.http.payment.PaymentRequest;
import com.elmevia.tyyd.dz.j1bd1.http.request.ServiceInfoManager;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;
import com.elmevia.tyyd.share.dialogs.CustomDialog;

/**
 * Row 0 exchanges credits for read points, row 2 redeems a recharge card; both ask for the value
 * in a dialog and reload the balances when the server accepts. Row 1 (Alipay) opens the web site.
 */
final class RechargeItemClickListener implements AdapterView.OnItemClickListener, View.OnClickListener {
	final ReadPointsRechargeActivity activity;
	final String[] entries;
	private CustomDialog dialog;
	private EditText edit;
	/**
	 * Row of the last tap; onClick reads it to choose the request.
	 */
	private int position;

	RechargeItemClickListener(ReadPointsRechargeActivity activity, String[] entries) {
		this.activity = activity;
		this.entries = entries;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 1) {
			// Row 1 never opens the dialog, so position is never 1 in onClick.
			WebViewActivity.startWithTitle(activity, ApiConfig.clientUrl, entries[1], null);
			return;
		}
		this.position = position;
		// Built once; later taps reuse it and its edit field.
		if (dialog == null) {
			dialog = new CustomDialog(activity);
			dialog.showEditContainer();
			edit = (EditText) dialog.findViewById(R.id.dialog_edit);
			dialog.setClickListener(this);
		}
		// Cleared so text from an earlier row does not carry over.
		edit.setText("");
		dialog.setTitle(entries[position]);
		dialog.show();
	}

	@Override
	public final void onClick(View v) {
		String value = edit.getText().toString().trim();
		// Any button other than confirm, or text that is blank after trimming, does nothing.
		if (v.getId() != R.id.button_sure || value.length() == 0) {
			return;
		}
		// Row 0 sends the credits amount as the third argument with no id; row 2 sends the card
		// value as the id with no amount.
		PaymentRequest request = position == 0
				? new PaymentRequest(ApiConfig.scoreExchangeReadPointAction, null, value)
				: new PaymentRequest(ApiConfig.cardExchangeReadPointAction, value, null);
		RequestManager.getInstance().execute(new BaseCallback(activity, request) {
			@Override
			protected void onSuccess(HttpRequest response) {
				ToastHelper.makeText(activity, response.message, Toast.LENGTH_SHORT).show();
				// Reload refreshes the balances shown by any registered ServiceValueListener.
				ServiceInfoManager.getInstance().reload();
			}

			@Override
			protected void onFailure(HttpRequest response) {
				ToastHelper.makeText(activity, response.message, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
