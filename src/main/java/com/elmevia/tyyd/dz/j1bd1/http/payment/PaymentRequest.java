package com.elmevia.tyyd.dz.j1bd1.http.payment;

import com.elmevia.tyyd.audiobook.network.ApiConfig;
import com.elmevia.tyyd.audiobook.network.HttpRequest;

import java.util.HashMap;

/**
 * A read-point payment action on one product; the server's code 0 is the only sign it was done.
 */
public final class PaymentRequest extends HttpRequest {
	private final String productId, amount;

	public PaymentRequest(String action, String productId, String amount) {
		super(action, ApiConfig.paymentPath, false);
		this.productId = productId;
		this.amount = amount;
	}

	@Override
	protected boolean requiresLogin() {
		return true;
	}

	@Override
	public void putParams(HashMap params) {
		params.put("ProductId", productId);
		params.put("Amount", amount);
	}
}
