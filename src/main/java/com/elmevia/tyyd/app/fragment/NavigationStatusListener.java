/*
 * Receives pay query results and turns each successful one into a badge update. It posts a
 * NavigationRefreshTask carrying the result's subCode; failed results change nothing.
 */
package com.elmevia.tyyd.app.fragment;

import com.elmevia.tyyd.dz.j1bd1.http.request.PayListener;
import com.elmevia.tyyd.dz.j1bd1.http.request.PayResult;

final class NavigationStatusListener implements PayListener {
	final NavigationBarFragment fragment;

	NavigationStatusListener(NavigationBarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResult(PayResult result) {
		if (result.success) {
			int count = result.subCode;
			// runOnUiThread runs the task on the UI thread, whichever thread delivered the result.
			fragment.getActivity().runOnUiThread(new NavigationRefreshTask(this, count));
		}
	}
}
