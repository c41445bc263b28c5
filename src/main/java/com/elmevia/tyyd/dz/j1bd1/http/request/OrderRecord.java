/*
 * Mutable order result shared by OrderManager, its callbacks and listeners. Its strings start
 * empty rather than null, and number and productType start at 0. OrderManager reads state "1" or
 * "2" as ordered.
 */
package com.elmevia.tyyd.dz.j1bd1.http.request;

public final class OrderRecord {
	public boolean ordered;	
	public int type, number;	
	public String bookId, state, price;
	public int productType;
	public String orderValue, message;
    
    public OrderRecord(){
    	ordered = false;
    	type = 0;
        bookId = "";
        state = "";
        price = "";        
        orderValue = "";
        message = "";
    }
}
