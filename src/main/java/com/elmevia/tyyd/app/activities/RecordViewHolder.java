package com.elmevia.tyyd.app.activities;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.elmevia.tyyd.audiobook.R;

/**
 * The views of one buy_record_list_item row: title, date, amount and an action label.
 */
final class RecordViewHolder {
	final TextView titleView, dateView, amountView, actionView;

	RecordViewHolder(Activity activity, View row) {
		titleView = (TextView) row.findViewById(R.id.text_1);
		dateView = (TextView) row.findViewById(R.id.text_2);
		amountView = (TextView) row.findViewById(R.id.text_3);
		actionView = (TextView) row.findViewById(R.id.button);
	}
}
