/*
 * Endless list adapter for subscription records. Each row shows the title, a date cut to day
 * precision, an amount chosen by pay type and an action label chosen by status. Rows with status
 * "1" have their action wired to one shared UnsubscribeClickListener, which reads the row's item
 * from the action view's tag. Row views are reused through a RecordViewHolder kept in the view
 * tag, and the activity is reached through SubscribeRecordCallback.
 */
package com.elmevia.tyyd.app.activities;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.SubscribeRecordItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class SubscribeRecordAdapter extends com.github.ignition.core.adapters.EndlessListAdapter {

	final SubscribeRecordCallback callback;

	SubscribeRecordAdapter(SubscribeRecordCallback callback, Activity activity, AbsListView absListView) {
        super(activity, absListView);
        this.callback = callback;
    }

    @Override
    protected final View doGetView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView);
    }
    
	/**
	 * One listener serves every row; the clicked item travels in the action view's tag.
	 */
	private View.OnClickListener unsubscribeListener = new UnsubscribeClickListener(this);

    private View bindView(int position, View convertView) {
        RecordViewHolder holder = null;
        if (convertView == null) {
        	convertView = callback.activity.getLayoutInflater().inflate(R.layout.buy_record_list_item, null);
            holder = new RecordViewHolder(callback.activity, convertView);
            convertView.setTag(holder);
        } else {
            holder = (RecordViewHolder) convertView.getTag();
        }
        
        final SubscribeRecordItem item = (SubscribeRecordItem) getItem(position);
        String date = item.date;
        // For example, "2014/03/05 08:00:00" becomes "2014/3/05"; an unparsable or null date is
        // shown as given.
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
        
        // These are the same amount rules as purchase rows but using price: "1" gets the credit
        // format, "3" and unknown types get the money format, and "5" shows the remark.
        if("1".equals( item.payType)){
        	holder.amountView.setText(callback.activity.getString(R.string.format_pay_credit, item.price));
        }else if("3".equals( item.payType)){
        	holder.amountView.setText(callback.activity.getString(R.string.format_pay_money, item.price));
        }else if("5".equals( item.payType)){
        	holder.amountView.setText(item.remark);
        	holder.actionView.setVisibility(View.INVISIBLE);
        }else{
        	holder.amountView.setText(callback.activity.getString(R.string.format_pay_money, item.price));
        }
        
        // A recycled row may keep a previous row's visibility and click listener, so both are
        // reset before the status decides.
        holder.actionView.setVisibility(View.VISIBLE);
        holder.actionView.setOnClickListener(null);
        // Status "1" offers unsubscribing in gray, "2" shows the done label in red with no click
        // handling, and any other status hides the action.
        if ("1".equals(item.status)) {
			holder.actionView.setTag(item);
			holder.actionView.setOnClickListener(unsubscribeListener);
			holder.actionView.setText(R.string.unsubscribe);
			holder.actionView.setTextColor(callback.activity.getResources()
					.getColor(R.color.text_color_gray));
		} else if ("2".equals(item.status)) {
			holder.actionView.setText(R.string.unsubscribe_done);
			holder.actionView.setTextColor(callback.activity.getResources()
					.getColor(R.color.red));
		} else {
			holder.actionView.setVisibility(View.INVISIBLE);
		}
        // This runs after the status branch, so a payType of "5" always ends with the action
        // hidden, whatever its status.
        if("5".equals( item.payType)){
        	holder.actionView.setVisibility(View.INVISIBLE);
        }       
        return convertView;
    }
}
