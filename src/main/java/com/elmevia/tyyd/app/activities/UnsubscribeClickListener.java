/*
 * Handles taps on a subscription row's unsubscribe action, taking the row item from the view's
 * tag, which SubscribeRecordAdapter sets only for status "1". After a network check it stores the
 * item as the activity's subscription and shows a confirm dialog whose buttons go to
 * UnsubscribeConfirmListener.
 */
package com.elmevia.tyyd.app.activities;

import android.view.View;
import android.widget.Toast;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.share.dialogs.CustomDialog;
import com.elmevia.tyyd.audiobook.network.SubscribeRecordItem;
import com.elmevia.tyyd.audiobook.settings.NetworkUtils;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;

final class UnsubscribeClickListener implements View.OnClickListener{

	final SubscribeRecordAdapter adapter;
	
	UnsubscribeClickListener(SubscribeRecordAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View v) {
		SubscribeRecordItem item = (SubscribeRecordItem)v.getTag();
		if(item != null){
			// Only a connected network without the ctwap proxy and a payType other than "1" gets
			// the switch toast; no connection, the proxy, or payType "1" all lead to the dialog.
			if (NetworkUtils.isNetworkConnected(adapter.callback.activity) 
	        		&& !NetworkUtils.isCtwapProxy(adapter.callback.activity) && !"1".equals(item.payType)) {
	        	ToastHelper.makeText(adapter.callback.activity, R.string.switch_to_ctwap_pls, Toast.LENGTH_SHORT).show();
	        } else {
	        	adapter.callback.activity.subscription = item;
	        	// The dialog and its listener are built once and reused; the message is set after
	        	// show each time, using the current title.
	        	if (null == adapter.callback.activity.confirmDialog) {
	        		adapter.callback.activity.confirmDialog = new CustomDialog(adapter.callback.activity);
	        		adapter.callback.activity.confirmDialog.setTitle(R.string.unsubscribe);
	        		adapter.callback.activity.confirmDialog.setClickListener(new UnsubscribeConfirmListener(this));
	        	}
	        	adapter.callback.activity.confirmDialog.show();
	        	adapter.callback.activity.confirmDialog.setMessage(String.format(adapter.callback.activity.getString(R.string.query_unsubscribe), item.title));
	        }			
		}
	}

}
