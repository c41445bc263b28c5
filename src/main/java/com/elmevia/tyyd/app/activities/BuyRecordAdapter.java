/*
 * Endless list adapter that draws purchase rows from BuyRecordItem values, with one row per item.
 * BuyRecordCallback creates it and feeds it pages, and the adapter reaches the activity through
 * that callback for inflation and strings. Each row shows the title, the date cut to day
 * precision, and an amount whose format depends on the pay type.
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
import java.util.Date;
import java.util.Locale;

final class BuyRecordAdapter extends com.github.ignition.core.adapters.EndlessListAdapter {

	final BuyRecordCallback callback;

	BuyRecordAdapter(BuyRecordCallback callback, Activity activity, AbsListView absListView) {
        super(activity, absListView);
        this.callback = callback;
    }

    @Override
    protected final View doGetView(int position, View convertView, ViewGroup parent) {
        RecordViewHolder holder = null;
        // A row is inflated only when no recycled view is given, and its holder is kept in the
        // view tag so reused rows skip the lookup.
        if (convertView == null) {
        	convertView = callback.activity.getLayoutInflater().inflate(R.layout.buy_record_list_item, null);
            holder = new RecordViewHolder(callback.activity, convertView);
            convertView.setTag(holder);
        } else {
            holder = (RecordViewHolder) convertView.getTag();
        }
        
        final BuyRecordItem item = (BuyRecordItem) getItem(position);
        String date = item.date;
        // The time part is dropped, so "2014/03/05 08:00:00" parses and prints as "2014/3/05". A
        // string that does not parse, or a null date, leaves the raw value shown.
        try {
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/M/dd HH:mm:ss",
					Locale.getDefault());
			Date parseDate = sdf1.parse(date);
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/M/dd",
					Locale.getDefault());
			date = sdf2.format(parseDate);
		} catch (ParseException pe) {
			pe.printStackTrace();
		} catch (NullPointerException ne) {
			ne.printStackTrace();
		}
        
        
        holder.titleView.setText(item.title);
        holder.dateView.setText(date);
        
        // Pay type "1" uses the credit format, "3" and any unknown type use the money format, and
        // "5" shows the remark text in place of an amount.
        if("1".equals( item.payType)){
        	holder.amountView.setText(callback.activity.getString(R.string.format_pay_credit, item.amount));
        }else if("3".equals( item.payType)){
        	holder.amountView.setText(callback.activity.getString(R.string.format_pay_money, item.amount));
        }else if("5".equals( item.payType)){
        	holder.amountView.setText(item.remark);
        }else{
        	holder.amountView.setText(callback.activity.getString(R.string.format_pay_money, item.amount));
        }

        return convertView;
    }
}
