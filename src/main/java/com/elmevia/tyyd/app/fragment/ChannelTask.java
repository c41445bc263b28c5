/*
 * Handles the reply to the channel status request for the navigation fragment. On success the
 * response's state goes onto the channel badge; on failure that badge is set to 0.
 */
package com.elmevia.tyyd.app.fragment;

import android.app.Activity;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.ChannelResponse;
import com.elmevia.tyyd.audiobook.network.HttpRequest;

final class ChannelTask extends BaseCallback {
	final NavigationBarFragment fragment;

	ChannelTask(NavigationBarFragment fragment, Activity activity, HttpRequest resp) {
		super(activity, resp);
		this.fragment = fragment;
	}

	@Override
	protected final void onSuccess(HttpRequest resp) {
		// The reply can arrive after the fragment's view is gone, so returning here keeps
		// updateBadge off a destroyed view.
		if (fragment.getView() == null)
			return;
		NavigationBarFragment.updateBadge(fragment, R.id.channel, ((ChannelResponse) resp).state);
	}

	@Override
	protected final void onFailure(HttpRequest resp) {
		if (fragment.getView() == null)
			return;
		NavigationBarFragment.updateBadge(fragment, R.id.channel, 0);
	}
}
