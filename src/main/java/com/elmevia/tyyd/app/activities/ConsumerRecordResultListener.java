/*
 * Adapts the PayListener callback to ConsumerRecordActivity by wrapping each PayResult in a new
 * UnsubscribeResult. Apart from the activity, it holds no state.
 */
package com.elmevia.tyyd.app.activities;

import com.elmevia.tyyd.dz.j1bd1.http.request.PayListener;
import com.elmevia.tyyd.dz.j1bd1.http.payment.UnsubscribeResult;
import com.elmevia.tyyd.dz.j1bd1.http.request.PayResult;

/**
 * Passes each pay result to ConsumerRecordActivity.onUnsubscribeResult.
 */
final class ConsumerRecordResultListener implements PayListener {

	final ConsumerRecordActivity activity;

	ConsumerRecordResultListener(ConsumerRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(PayResult result) {
		activity.onUnsubscribeResult(new UnsubscribeResult(result));
	}
}
