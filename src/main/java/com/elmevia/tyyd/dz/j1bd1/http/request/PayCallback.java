/*
 * On success, copies the price from the FreeRequest result into the caller's PriceInfo, changing
 * that object, then has PaymentManager start the payment activity with it. On failure, it only has
 * PaymentManager dismiss its dialog. The Context is held for as long as the callback lives.
 */
package com.elmevia.tyyd.dz.j1bd1.http.request;

import android.content.Context;
import android.os.Handler;

import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.FreeRequest;
import com.elmevia.tyyd.audiobook.network.HttpRequest;

final class PayCallback extends BaseCallback {
	final PaymentManager owner;
	final PriceInfo info;
	final Context context;
	
	PayCallback(PaymentManager owner, Handler h, HttpRequest r, PriceInfo info, Context context){
		super(h, r);
		this.owner = owner;
		this.info = info;
		this.context = context;
	}
	
	@Override
	protected void onSuccess(HttpRequest response) {
		FreeRequest request = (FreeRequest)response;
		info.price = request.result.price; 
		owner.startPaymentActivity(context, info);
	}
	
	@Override
	protected void onFailure(HttpRequest response) {
		owner.dismissDialog();
	}
}
