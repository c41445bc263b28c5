package com.elmevia.tyyd.audiobook.network;

import com.elmevia.tyyd.dz.j1bd1.bookdetail.ListItem;

/**
 * One purchase: title, date ("yyyy/M/dd HH:mm:ss"), pay type ("1" read points, "3" money, "5"
 * other, shown by remark), amount and the book it bought. Keyed by date.
 */
public final class BuyRecordItem extends ListItem {
	public String title, date, payType, amount, remark, bookId;

	BuyRecordItem(RequestParams params) {
		title = (String) params.values.get("title");
		date = (String) params.values.get("date");
		payType = (String) params.values.get("payType");
		amount = (String) params.values.get("amount");
		remark = (String) params.values.get("remark");
		bookId = (String) params.values.get("bookId");
	}

	@Override
	public Comparable getKey() {
		return date;
	}
}
