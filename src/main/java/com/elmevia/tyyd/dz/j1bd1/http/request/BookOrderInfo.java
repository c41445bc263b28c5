/*
 * Order data for one book, copied once from the parsed map keys bookId, userName and feeUrl when
 * OrderInfoRequest first meets an orderInfo element.
 */
package com.elmevia.tyyd.dz.j1bd1.http.request;

import com.elmevia.tyyd.audiobook.network.RequestParams;

public final class BookOrderInfo {
	final OrderInfoRequest owner;
	public String bookId;
	public String userName;
	public String feeUrl;
	
	public BookOrderInfo(OrderInfoRequest owner, RequestParams params){
		this.owner = owner;
		this.bookId = (String) params.values.get("bookId");
		this.userName = (String) params.values.get("userName");	
		this.feeUrl = (String) params.values.get("feeUrl");	
	}
}
