/*
 * Reacts to a payment result for the monthly package of the class a MyClassFragment shows,
 * toasting the result's data and turning the fragment's title into an ordered label or a payment
 * button.
 */
package com.elmevia.tyyd.app.fragment;

import android.widget.Toast;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.j1bd1.http.request.PayListener;
import com.elmevia.tyyd.dz.j1bd1.http.request.PayResult;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;

/** A payment result for this class's monthly package: toast it and update the sub-title button. */
final class ClassPaymentListener implements PayListener {
	final MyClassFragment fragment;

	ClassPaymentListener(MyClassFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResult(PayResult result) {
		// The message carries a class id; results for another class, or without a message, change
		// nothing.
		if (result.message != null && result.message.equals(fragment.classId)) {
			ToastHelper.makeText(fragment.getActivity(), result.data, Toast.LENGTH_SHORT).show();
			if (result.success) {
				fragment.title.setText(R.string.monthly_ordered);
				fragment.title.setClickable(false);
			} else {
				fragment.title.setText(R.string.chl_monthly_payment);
				fragment.title.setOnClickListener(fragment);
			}
		}
	}
}
