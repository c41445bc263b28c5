/*
 * Turns a BookStatusRequest outcome into a type-5 OrderRecord for the book and sends it to
 * OrderManager's listeners. Only success caches the record in owner.orders, so after a failure the
 * next queryOrder for that book goes back to the network.
 */
package com.elmevia.tyyd.dz.j1bd1.http.request;

import android.os.Handler;

import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.BookStatusRequest;
import com.elmevia.tyyd.audiobook.network.HttpRequest;

final class BookStatusCallback extends BaseCallback {
	final OrderManager owner;
	final String bookId;

	BookStatusCallback(OrderManager owner, Handler h, HttpRequest response, String bookId) {
		super(h, response);
		this.owner = owner;
		this.bookId = bookId;
	}
	
	@Override
	protected void onFailure(HttpRequest response) {
		BookStatusRequest request = (BookStatusRequest)response;
		OrderRecord order = new OrderRecord();
        order.bookId = bookId;
        order.type = 5;
        order.state = request.state;
        // On failure number is not copied, so listeners see its default 0.
        order.price = request.statusText;
        owner.notifyListeners(order);
	}
	
	@Override
	protected void onSuccess(HttpRequest response) {
		BookStatusRequest request = (BookStatusRequest)response;
		OrderRecord order = new OrderRecord();
		order.bookId = bookId;
		order.number = request.number;
		order.type = 5;
		order.state = request.state;
		order.price = request.statusText;
		// State "1" or "2" marks the book ordered, the same test queryOrder applies to the cache.
		// Any other state leaves ordered false, and queryOrder will request the status again
		// despite the cached entry.
		if (order.state.equals("1") || order.state.equals("2") ) {
			order.ordered = true;
		}
		owner.orders.put(bookId, order);
		owner.notifyListeners(order);
	}
}
