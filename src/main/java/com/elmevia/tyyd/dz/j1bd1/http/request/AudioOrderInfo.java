/*
 * Order data for one audio item, copied at construction from the parsed map keys audioId, userName
 * and feeUrl; any absent key leaves its field null.
 */
package com.elmevia.tyyd.dz.j1bd1.http.request;

import com.elmevia.tyyd.audiobook.network.RequestParams;

public final class AudioOrderInfo {
	final AudioOrderInfoRequest owner;
	public String audioId;
	public String userName;
	public String feeUrl;

	public AudioOrderInfo(AudioOrderInfoRequest owner, RequestParams params) {
		this.owner = owner;
		this.audioId = (String) params.values.get("audioId");
		this.userName = (String) params.values.get("userName");
		this.feeUrl = (String) params.values.get("feeUrl");
	}
}
