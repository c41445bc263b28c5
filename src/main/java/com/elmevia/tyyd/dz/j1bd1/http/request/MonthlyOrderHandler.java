/*
 * Handles the answer to the monthly package query. A state of "1" goes to
 * owner.markMonthlyOrdered(). Any other state, or a failed request, notifies the listeners with a
 * bare type-7 OrderRecord.
 */
package com.elmevia.tyyd.dz.j1bd1.http.request;

import android.os.Handler;

import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.audiobook.network.MonthlyPackageRequest;

/**
 * Reports the site-wide monthly package state, type 7; an ordered package is kept as "allmonthly".
 */
final class MonthlyOrderHandler extends BaseCallback {
	final OrderManager owner;

	MonthlyOrderHandler(OrderManager owner, Handler h, HttpRequest response) {
		super(h, response);
		this.owner = owner;
	}

	@Override
	protected void onSuccess(HttpRequest response) {
		MonthlyPackageRequest request = (MonthlyPackageRequest) response;
		if ("1".equals(request.state)) {
			owner.markMonthlyOrdered();
		} else {
			// A state other than "1" is handled exactly like a failed request.
			onFailure(response);
		}
	}

	@Override
	protected void onFailure(HttpRequest response) {
		OrderRecord order = new OrderRecord();
		order.type = 7;
		owner.notifyListeners(order);
	}
}
