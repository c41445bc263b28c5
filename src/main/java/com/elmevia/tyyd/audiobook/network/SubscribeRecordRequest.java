/*
 * Reuses BuyRecordResponse's query by date range and page with getBuyRecordListAction, and only
 * changes the row type built for each item.
 */
package com.elmevia.tyyd.audiobook.network;

// 获取用户的包月订购记录（"按月"页），条目为 SubscribeRecordItem
public final class SubscribeRecordRequest extends BuyRecordResponse {
	public SubscribeRecordRequest(String startDay, String endDay, int pageIndex) {
		super(ApiConfig.getBuyRecordListAction, startDay, endDay, pageIndex);
	}

	@Override
	Object createItem(RequestParams params) {
		return new SubscribeRecordItem(params);
	}
}
