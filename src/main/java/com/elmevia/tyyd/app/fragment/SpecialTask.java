/*
 * Sets the badge of the navigation bar's special item from the state in a SpecialRequest reply, or
 * to 0 when the request fails.
 */
package com.elmevia.tyyd.app.fragment;

import android.app.Activity;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.SpecialRequest;
import com.elmevia.tyyd.audiobook.network.HttpRequest;

final class SpecialTask extends BaseCallback {
	final NavigationBarFragment fragment;

	SpecialTask(NavigationBarFragment fragment, Activity activity, HttpRequest resp) {
		super(activity, resp);
		this.fragment = fragment;
	}

	@Override
	protected final void onSuccess(HttpRequest resp) {
		// A reply that arrives after the fragment's view is gone is ignored.
		if (fragment.getView() == null)
			return;
		// The cast holds only while this callback is paired with a SpecialRequest.
		NavigationBarFragment.updateBadge(fragment, R.id.special, ((SpecialRequest) resp).state);
	}

	@Override
	protected final void onFailure(HttpRequest resp) {
		if (fragment.getView() == null)
			return;
		NavigationBarFragment.updateBadge(fragment, R.id.special, 0);
	}
}
