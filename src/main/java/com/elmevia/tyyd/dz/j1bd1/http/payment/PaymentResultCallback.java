package com.elmevia.tyyd.dz.j1bd1.http.payment;

import android.os.Handler;

import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.dz.j1bd1.http.request.PayResult;
import com.elmevia.tyyd.dz.j1bd1.http.request.PaymentManager;

/**
 * Turns the server's answer to a payment action into a PayResult for PaymentManager's listeners:
 * message = product id, data = the server's text, subCode = product type.
 */
public final class PaymentResultCallback extends BaseCallback {
	private final String productId;
	private final int productType;

	public PaymentResultCallback(Handler handler, HttpRequest request, String productId, int productType) {
		super(handler, request);
		this.productId = productId;
		this.productType = productType;
	}

	@Override
	protected void onSuccess(HttpRequest response) {
		report(response, true);
	}

	@Override
	protected void onFailure(HttpRequest response) {
		report(response, false);
	}

	private void report(HttpRequest response, boolean success) {
		PayResult result = new PayResult();
		result.success = success;
		result.code = response.errorCode;
		result.subCode = productType;
		result.message = productId;
		result.data = response.message;
		PaymentManager.getInstance().notifyResult(result);
	}
}
