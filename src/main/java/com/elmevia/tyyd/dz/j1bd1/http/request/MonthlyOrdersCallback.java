/*
 * Pages through the user's monthly purchase records. Each item on a returned page is cached in
 * OrderManager.orders as a type-5 record, and loadedCount grows by one per item. While loadedCount
 * is below the reported total, the next page is requested, and that response comes back here.
 */
package com.elmevia.tyyd.dz.j1bd1.http.request;

import android.os.Handler;

import com.elmevia.tyyd.dz.j1bd1.bookdetail.ListItem;
import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.BuyRecordItem;
import com.elmevia.tyyd.audiobook.network.BuyRecordResponse;
import com.elmevia.tyyd.audiobook.network.HttpRequest;

import java.util.ArrayList;

final class MonthlyOrdersCallback extends BaseCallback {
	final OrderManager owner;

	MonthlyOrdersCallback(OrderManager owner, Handler h, HttpRequest response) {
		super(h, response);
		this.owner = owner;
	}

	@Override
	protected void onSuccess(HttpRequest response) {
		BuyRecordResponse request = (BuyRecordResponse) response;
		owner.currentPage = request.pageInfo.current;
		for (ListItem li : (ArrayList<ListItem>) request.pageInfo.items) {
			BuyRecordItem item = (BuyRecordItem) li;
			OrderRecord order = new OrderRecord();
			order.bookId = item.bookId;
			order.type = 5;
			// "1" is one of the two states OrderManager treats as ordered, so later queryOrder
			// calls for these books are answered from the cache without a request.
			order.state = "1";
			order.price = "";
			owner.orders.put(order.bookId, order);
			owner.loadedCount++;
		}
		// Example with 10 items per page and a total of 25: pages 1, 2 and 3 bring loadedCount to
		// 10, 20 and 25, and after page 3 no further page is requested.
		if (owner.loadedCount < request.pageInfo.total) {
			owner.loadMonthlyList(owner.currentPage + 1);
		}
	}

	/**
	 * A failed page stops the paging; nothing is retried.
	 */
	@Override
	protected void onFailure(HttpRequest response) {
	}
}
