/*
 * Turns each ScoreDetail of the credits history into a buy_record_list_item row, recycling row
 * views through the RecordViewHolder kept in the view tag. The reason and date are shown as the
 * server sent them.
 */
package com.elmevia.tyyd.app.activities;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.ScoreDetail;

/**
 * Builds the credits history rows: what, when and how many credits.
 */
final class CreditsListAdapter extends com.github.ignition.core.adapters.EndlessListAdapter {

	final CreditsInquiryActivity activity;

	/**
	 * The first activity inflates rows and formats the score; activity2 goes to the endless-list
	 * base together with the list view.
	 */
	CreditsListAdapter(CreditsInquiryActivity activity, Activity activity2, ListView listView) {
		super(activity2, listView);
		this.activity = activity;
	}

	@Override
	protected final View doGetView(int position, View convertView, ViewGroup parent) {
		RecordViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.buy_record_list_item, null);
			holder = new RecordViewHolder(activity, convertView);
			convertView.setTag(holder);
		} else {
			holder = (RecordViewHolder) convertView.getTag();
		}
		ScoreDetail detail = (ScoreDetail) getItem(position);
		holder.titleView.setText(detail.reason);
		holder.dateView.setText(detail.date);
		// The score uses the same credit format string that purchase rows use for pay type "1".
		holder.amountView.setText(activity.getString(R.string.format_pay_credit, detail.score));
		holder.actionView.setVisibility(View.INVISIBLE);
		return convertView;
	}
}
