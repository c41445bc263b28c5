package com.elmevia.tyyd.app.activities;

import android.app.Activity;
import android.widget.Toast;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;
import com.elmevia.tyyd.share.dialogs.LoadingDialog;

/**
 * Closes the loading dialog; a saved choice closes the screen, a refused one shows the server's
 * message and keeps the screen open.
 */
final class SaveOrderCallback extends BaseCallback {
	final ManageClassActivity activity;
	final LoadingDialog dialog;

	SaveOrderCallback(ManageClassActivity activity, Activity activity2, HttpRequest response, LoadingDialog dialog) {
		super(activity2, response);
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	protected final void onSuccess(HttpRequest response) {
		dialog.dismiss();
		ToastHelper.makeText(activity, R.string.order_success, Toast.LENGTH_SHORT).show();
		activity.finish();
	}

	@Override
	protected final void onFailure(HttpRequest response) {
		dialog.dismiss();
		ToastHelper.makeText(activity, response.message, Toast.LENGTH_SHORT).show();
	}
}
