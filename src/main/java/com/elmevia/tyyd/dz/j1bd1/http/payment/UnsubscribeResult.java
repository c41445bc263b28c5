package com.elmevia.tyyd.dz.j1bd1.http.payment;

import com.elmevia.tyyd.dz.j1bd1.http.request.PayResult;

/**
 * Outcome of an unsubscribe, read from the PayResult that PaymentService reported.
 */
public final class UnsubscribeResult {
	public String id;
	public boolean success;

	public UnsubscribeResult(PayResult result) {
		id = result.message;
		success = result.success;
	}
}
