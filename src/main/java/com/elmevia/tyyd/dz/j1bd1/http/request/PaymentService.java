package com.elmevia.tyyd.dz.j1bd1.http.request;

import android.os.Handler;
import android.os.Looper;

import com.elmevia.tyyd.audiobook.network.ApiConfig;
import com.elmevia.tyyd.audiobook.network.RequestManager;
import com.elmevia.tyyd.dz.j1bd1.http.payment.PaymentRequest;
import com.elmevia.tyyd.dz.j1bd1.http.payment.PaymentResultCallback;

/**
 * Cancels a monthly package: type 10 global, 11 channel, 12 special. The outcome reaches
 * PaymentManager's listeners with the package id.
 */
public class PaymentService {
	private final Handler handler = new Handler(Looper.getMainLooper());

	// Paid by phone bill: the WAP action of PackageOrderRequest.
	public final void unsubscribe(int type, String id) {
		RequestManager.getInstance().execute(
				new PaymentResultCallback(handler, new PackageOrderRequest(type, id), id, type));
	}

	// Paid with read points: the read-point action, with the price paid.
	public final void unsubscribe(int type, String id, String price) {
		String action = type == 10 ? ApiConfig.unsubscribeGlobalByRpAction
				: type == 11 ? ApiConfig.unsubscribeCpByRpAction : ApiConfig.unsubscribeSpByRpAction;
		RequestManager.getInstance().execute(
				new PaymentResultCallback(handler, new PaymentRequest(action, id, price), id, type));
	}
}
