/*
 * Sends read-point purchase requests for a product through RequestManager and routes the answer
 * through PaymentResultCallback with product type 0.
 */
package com.elmevia.tyyd.dz.j1bd1.http.request;

import android.os.Handler;
import android.os.Looper;

import com.elmevia.tyyd.audiobook.network.ApiConfig;
import com.elmevia.tyyd.audiobook.network.RequestManager;
import com.elmevia.tyyd.dz.j1bd1.http.payment.PaymentRequest;
import com.elmevia.tyyd.dz.j1bd1.http.payment.PaymentResultCallback;

/**
 * Pays for a product with read points without a payment screen; the outcome reaches
 * PaymentManager's listeners.
 */
public class PaymentExecutor {
	private final Handler handler = new Handler(Looper.getMainLooper());

	public final void pay(String productId) {
		// Passes no amount, so the Amount parameter is null. payAmount() sends the number as text;
		// for example, 30 becomes "30".
		send(productId, null);
	}

	public final void payAmount(String productId, int amount) {
		send(productId, String.valueOf(amount));
	}

	private void send(String productId, String amount) {
		RequestManager.getInstance().execute(new PaymentResultCallback(handler,
				new PaymentRequest(ApiConfig.orderBookByRpAction, productId, amount), productId, 0));
	}
}
