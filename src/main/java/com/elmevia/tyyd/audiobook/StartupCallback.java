package com.elmevia.tyyd.audiobook;

import android.app.Activity;

import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.audiobook.network.StartupResponse;

/**
 * Callback that hands the startup response to Loading.<br>
 */
final class StartupCallback extends BaseCallback {
	
	/** Global loading. */
	private final Loading loading;
	
	/**
	 * New result callback.<br>
	 * 
	 * @param l Loading
	 * @param context Context
	 * @param request HttpResponse
	 */
	StartupCallback(Loading l, Activity context, HttpRequest request) {
		super(context, request);
		loading = l;
	}

	/**
	 * A failure leaves startup to the other callbacks and timers.
	 */
	@Override
	protected final void onFailure(HttpRequest myRequest) {
		// No sub work here.
	}

	@Override
	protected final void onSuccess(HttpRequest myRequest) {
		// The cast assumes every successful response here is a StartupResponse. Any other type
		// throws ClassCastException.
		Loading.handleStartupResponse((StartupResponse) myRequest);
	}

}
