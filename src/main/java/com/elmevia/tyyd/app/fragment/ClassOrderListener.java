package com.elmevia.tyyd.app.fragment;

import android.text.TextUtils;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.j1bd1.http.request.OrderListener;
import com.elmevia.tyyd.dz.j1bd1.http.request.OrderRecord;

/** An order record for this class's monthly package: ordered, or the payment offer of a priced class. */
final class ClassOrderListener implements OrderListener {
	final MyClassFragment fragment;

	ClassOrderListener(MyClassFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onOrderResult(OrderRecord record) {
		if (!TextUtils.equals(fragment.classId, record.bookId)) {
			return;
		}
		if (record.ordered) {
			fragment.title.setText(R.string.monthly_ordered);
			fragment.title.setClickable(false);
		} else if (!TextUtils.isEmpty(fragment.price)) { // a free class has no offer, as on the class page
			fragment.title.setText(R.string.chl_monthly_payment);
			fragment.title.setOnClickListener(fragment);
		}
	}
}
