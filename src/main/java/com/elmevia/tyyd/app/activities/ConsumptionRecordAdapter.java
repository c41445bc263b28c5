/*
 * Turns each BuyRecordItem of an endless list into a buy_record_list_item row showing the title,
 * the date cut to its day part, and an amount whose wording depends on the pay type. Rows are
 * recycled through a RecordViewHolder kept in the view's tag, so each row view is inflated and
 * looked up once.
 */
package com.elmevia.tyyd.app.activities;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.BuyRecordItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Builds the chapter purchase (and recharge) rows like BuyRecordAdapter; the action view stays
 * hidden.
 */
final class ConsumptionRecordAdapter extends com.github.ignition.core.adapters.EndlessListAdapter {

	final Activity activity;

	// The callback is null for the recharge records, which share these rows.
	ConsumptionRecordAdapter(ConsumptionRecordCallback callback, Activity activity, AbsListView absListView) {
		super(activity, absListView);
		this.activity = activity;
	}

	@Override
	protected final View doGetView(int position, View convertView, ViewGroup parent) {
		// A fresh row gets a new holder stored as its tag; a recycled convertView already carries
		// one, so the cast on the tag is only valid for rows this method built.
		RecordViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.buy_record_list_item, null);
			holder = new RecordViewHolder(activity, convertView);
			convertView.setTag(holder);
		} else {
			holder = (RecordViewHolder) convertView.getTag();
		}
		BuyRecordItem item = (BuyRecordItem) getItem(position);
		String date = item.date;
		try {
			// Reparses the server's timestamp and formats only its year, month and day. If the
			// text doesn't match the long pattern, the stack trace is printed and the raw string
			// is shown unchanged.
			date = new SimpleDateFormat("yyyy/M/dd", Locale.getDefault()).format(
					new SimpleDateFormat("yyyy/M/dd HH:mm:ss", Locale.getDefault()).parse(date));
		} catch (ParseException pe) {
			pe.printStackTrace();
		}
		holder.titleView.setText(item.title);
		holder.dateView.setText(date);
		// Pay type "1" shows the amount with the credit format, "5" shows the record's remark in
		// place of an amount, and any other value, null included, uses the money format.
		if ("1".equals(item.payType)) {
			holder.amountView.setText(activity.getString(R.string.format_pay_credit, item.amount));
		} else if ("5".equals(item.payType)) {
			holder.amountView.setText(item.remark);
		} else {
			holder.amountView.setText(activity.getString(R.string.format_pay_money, item.amount));
		}
		// INVISIBLE rather than GONE keeps the action view's space, so these rows keep the same
		// layout as rows that show it.
		holder.actionView.setVisibility(View.INVISIBLE);
		return convertView;
	}
}
