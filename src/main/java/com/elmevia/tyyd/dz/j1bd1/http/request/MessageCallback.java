/*
 * On success, stores the contextValue of the ContextTask in AppConfig. On failure, stores an empty
 * string, so a value from an earlier success does not remain.
 */
package com.elmevia.tyyd.dz.j1bd1.http.request;

import android.os.Handler;

import com.elmevia.tyyd.dz.j1bd1.config.AppConfig;
import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.ContextTask;
import com.elmevia.tyyd.audiobook.network.HttpRequest;

final class MessageCallback extends BaseCallback {
	final PaymentManager owner;
	
	MessageCallback(PaymentManager owner, Handler h, HttpRequest r){
		super(h, r);
		this.owner = owner;
	}
	
	@Override
	protected void onFailure(HttpRequest response) {
		AppConfig.setContextValue("");
	}
	
	@Override
	protected void onSuccess(HttpRequest response) {
		ContextTask request = (ContextTask)response;
		AppConfig.setContextValue(request.contextValue);
	}
}
