package com.elmevia.tyyd.dz.j1bd1.http.request;

/**
 * Gets each order state that OrderManager learns.
 */
public interface OrderListener {
	void onOrderResult(OrderRecord order);
}
