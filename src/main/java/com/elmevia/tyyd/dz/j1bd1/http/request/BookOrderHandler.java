package com.elmevia.tyyd.dz.j1bd1.http.request;

import android.os.Handler;

import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HttpResponse2;
import com.elmevia.tyyd.audiobook.network.SpecialPackageOrderInfoRequest;

/**
 * Reports the special package order state, type 9.
 */
final class BookOrderHandler extends BaseCallback {
	final OrderManager owner;
	final String bookId;

	BookOrderHandler(OrderManager owner, Handler h, HttpResponse2 response, String bookId) {
		super(h, response);
		this.owner = owner;
		this.bookId = bookId;
	}

	@Override
	protected void onSuccess(HttpResponse2 response) {
		SpecialPackageOrderInfoRequest request = (SpecialPackageOrderInfoRequest) response;
		OrderRecord order = new OrderRecord();
		order.bookId = bookId;
		order.type = 9;
		order.state = request.orderStatus;
		order.price = request.orderMessage;
		order.ordered = "1".equals(order.state) || "2".equals(order.state);
		owner.putOrder(bookId, order);
		owner.notifyListeners(order);
	}

	@Override
	protected void onFailure(HttpResponse2 response) {
		OrderRecord order = new OrderRecord();
		order.bookId = bookId;
		order.type = 9;
		owner.notifyListeners(order);
	}
}
