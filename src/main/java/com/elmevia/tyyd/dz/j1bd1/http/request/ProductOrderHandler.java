/*
 * Handles one of three order queries for a book, with the type fixed once by the request's class
 * in the constructor. On success, it reads the state and status text from that request class,
 * stores the record under the book id with owner.putOrder() and notifies listeners. On failure,
 * listeners get a record holding only the book id, type and number, and nothing is stored.
 */
package com.elmevia.tyyd.dz.j1bd1.http.request;

import android.os.Handler;

import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.BookOrderRequest;
import com.elmevia.tyyd.audiobook.network.BookPurchaseRequest;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.audiobook.network.SpecialPackageOrderInfoRequest;

/**
 * Reports an order state: of one chapter (BookPurchaseRequest, type 6), of a channel (class) package
 * (BookOrderRequest, type 8) or of a special package (SpecialPackageOrderInfoRequest, type 9).
 */
final class ProductOrderHandler extends BaseCallback {
	final OrderManager owner;
	final String bookId;
	final int type;

	ProductOrderHandler(OrderManager owner, Handler h, HttpRequest response, String bookId) {
		super(h, response);
		this.owner = owner;
		this.bookId = bookId;
		// Any request that is neither BookPurchaseRequest nor BookOrderRequest becomes type 9, and
		// onSuccess() then casts it to SpecialPackageOrderInfoRequest.
		type = response instanceof BookPurchaseRequest ? 6 : response instanceof BookOrderRequest ? 8 : 9;
	}

	@Override
	protected void onSuccess(HttpRequest response) {
		OrderRecord order = newOrder();
		if (type == 6) {
			order.state = ((BookPurchaseRequest) response).state;
			// order.price receives the server's status text.
			order.price = ((BookPurchaseRequest) response).statusText;
		} else if (type == 8) {
			order.state = ((BookOrderRequest) response).state;
			order.price = ((BookOrderRequest) response).statusText;
		} else {
			order.state = ((SpecialPackageOrderInfoRequest) response).orderStatus;
			order.price = ((SpecialPackageOrderInfoRequest) response).orderMessage;
		}
		// Example: state "2" gives ordered true, while "0" or null gives false.
		order.ordered = "1".equals(order.state) || "2".equals(order.state);
		owner.putOrder(bookId, order);
		owner.notifyListeners(order);
	}

	@Override
	protected void onFailure(HttpRequest response) {
		owner.notifyListeners(newOrder());
	}

	private OrderRecord newOrder() {
		OrderRecord order = new OrderRecord();
		order.bookId = bookId;
		order.type = type;
		// number is 2 for chapter orders (type 6) and 0 for package orders.
		order.number = type == 6 ? 2 : 0;
		return order;
	}
}
