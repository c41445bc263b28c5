package com.elmevia.tyyd.dz.j1bd1.http.request;

import android.os.Handler;

import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.BookPurchaseRequest;
import com.elmevia.tyyd.audiobook.network.HttpResponse2;

/**
 * Reports the order state of one chapter, type 6.
 */
final class ProductOrderHandler extends BaseCallback {
	final OrderManager owner;
	final String bookId;

	ProductOrderHandler(OrderManager owner, Handler h, HttpResponse2 response, String bookId) {
		super(h, response);
		this.owner = owner;
		this.bookId = bookId;
	}

	@Override
	protected void onSuccess(HttpResponse2 response) {
		BookPurchaseRequest request = (BookPurchaseRequest) response;
		OrderRecord order = new OrderRecord();
		order.bookId = bookId;
		order.type = 6;
		order.number = 2;
		order.state = request.state;
		order.price = request.statusText;
		order.ordered = "1".equals(order.state) || "2".equals(order.state);
		owner.putOrder(bookId, order);
		owner.notifyListeners(order);
	}

	@Override
	protected void onFailure(HttpResponse2 response) {
		OrderRecord order = new OrderRecord();
		order.bookId = bookId;
		order.type = 6;
		order.number = 2;
		owner.notifyListeners(order);
	}
}
