package com.elmevia.tyyd.dz.j1bd1.http.request;

import android.os.Handler;

import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.BookOrderRequest;
import com.elmevia.tyyd.audiobook.network.HttpResponse2;

/**
 * Reports the channel (class) package order state, type 8.
 */
final class AudioOrderHandler extends BaseCallback {
	final OrderManager owner;
	final String bookId;

	AudioOrderHandler(OrderManager owner, Handler h, HttpResponse2 response, String bookId) {
		super(h, response);
		this.owner = owner;
		this.bookId = bookId;
	}

	@Override
	protected void onSuccess(HttpResponse2 response) {
		BookOrderRequest request = (BookOrderRequest) response;
		OrderRecord order = new OrderRecord();
		order.bookId = bookId;
		order.type = 8;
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
		order.type = 8;
		owner.notifyListeners(order);
	}
}
