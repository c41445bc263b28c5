package com.elmevia.tyyd.audiobook.network;

/**
 * One monthly package subscription. type "1" channel, "2" special, "3" global; status "1"
 * subscribed, "2" unsubscribed; payType as in BuyRecordItem.
 */
public final class SubscribeRecordItem {
	public String id, title, date, payType, remark, status, type;
	public float price;

	SubscribeRecordItem(RequestParams params) {
		id = (String) params.values.get("id");
		title = (String) params.values.get("title");
		date = (String) params.values.get("date");
		price = Float.parseFloat((String) params.values.get("price"));
		payType = (String) params.values.get("payType");
		remark = (String) params.values.get("remark");
		status = (String) params.values.get("status");
		type = (String) params.values.get("type");
	}
}
