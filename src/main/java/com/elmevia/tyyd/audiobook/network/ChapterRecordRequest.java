/*
 * Reuses BuyRecordResponse's parameters and parsing with the bought-chapters action in place of
 * the bought-books one.
 */
package com.elmevia.tyyd.audiobook.network;

// 获取用户购买的章节列表（"按章节"页），条目同 BuyRecordItem
public final class ChapterRecordRequest extends BuyRecordResponse {
	public ChapterRecordRequest(String startDay, String endDay, int pageIndex) {
		super(ApiConfig.getBuyAudioListAction, startDay, endDay, pageIndex);
	}
}
