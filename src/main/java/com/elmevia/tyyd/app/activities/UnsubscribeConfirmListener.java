/*
 * Acts on the unsubscribe confirm dialog. For the sure button it maps the stored subscription's
 * type to a request code, asks consumeRecord to unsubscribe and shows a toast; other buttons are
 * ignored.
 */
package com.elmevia.tyyd.app.activities;

import android.view.View;
import android.widget.Toast;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.SubscribeRecordItem;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;

final class UnsubscribeConfirmListener implements View.OnClickListener{

	final UnsubscribeClickListener listener;
	
	UnsubscribeConfirmListener(UnsubscribeClickListener listener){
		this.listener = listener;
	}
	
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_sure:
			SubscribeRecordAdapter adapter = listener.adapter;
			SubscribeRecordItem item = listener.adapter.callback.activity.subscription;
			// Type "1" maps to 11, "2" to 12 and "3" to 10. Anything else stays -1, so no request
			// is sent and the failure toast shows.
			int type = -1;
			if("1".equals(item.type)){
				type = 11;
			}else if("2".equals(item.type)){
				type = 12;
			}else if("3".equals(item.type)){
				type = 10;
			}
			// PayType "1" also sends the price as formatted by AppUtils.
			if ("1".equals(item.payType)) {
				if (type > 0) {
					adapter.callback.activity.consumeRecord.unsubscribe(type,
							item.id, AppUtils.formatPrice(item.price));							
				}		
			}else{
				if (type > 0) {
					adapter.callback.activity.consumeRecord.unsubscribe(type, item.id);
				}
			}
			if (type > 0) {
				ToastHelper.makeText(adapter.callback.activity, R.string.unsubscribe_going, Toast.LENGTH_SHORT).show();
			} else {
				ToastHelper.makeText(adapter.callback.activity, R.string.data_err_failed, Toast.LENGTH_SHORT).show();
			}
			
			break;
		}
	}
	
}
