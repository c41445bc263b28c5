/*
 * Pricing and subscription data for one book, filled in stages; PayCallback overwrites price with
 * the server's value. bookId, orderSource and orderExtra are not set by the constructor and start
 * null, while the other strings start empty.
 */
package com.elmevia.tyyd.dz.j1bd1.http.request;

public final class PriceInfo {	
	public String bookId, month, status, tag, label;
	public String orderSource, orderExtra;
    public int count, pageSize, orderType;
    public float originalPrice, price;
    public boolean free, subscribed, vip;
    public boolean needConfirm;
    
    public PriceInfo(){
        month = "";
        status = "";
        tag = "";
        label = "";
        count = 0;
        originalPrice = 0.0f;        
        pageSize = 0;
        price = 0.0f;
        free = false;
        subscribed = false;
        vip = false;
    }
}
