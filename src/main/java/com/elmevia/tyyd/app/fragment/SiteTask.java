/*
 * Handles the monthly package reply for the navigation fragment. The parsed state goes onto the
 * site badge, and a failure sets that badge to 0. Both paths skip all work once the fragment's
 * view is gone.
 */
package com.elmevia.tyyd.app.fragment;

import android.app.Activity;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.audiobook.network.MonthlyPackageRequest;
import com.elmevia.tyyd.dz.j1bd1.http.request.OrderManager;
import com.elmevia.tyyd.audiobook.settings.AppUtils;

final class SiteTask extends BaseCallback {
	final NavigationBarFragment fragment;

	SiteTask(NavigationBarFragment fragment, Activity activity, HttpRequest resp) {
		super(activity, resp);
		this.fragment = fragment;
	}

	@Override
	protected final void onSuccess(HttpRequest resp) {
		if (fragment.getView() == null)
			return;
		MonthlyPackageRequest succ = (MonthlyPackageRequest) resp;
		NavigationBarFragment.updateBadge(fragment, R.id.site, AppUtils.parseInt(succ.state));
		// A state that parses to 1 also marks the monthly package as ordered in OrderManager; any
		// other value only updates the badge.
		if (AppUtils.parseInt(succ.state) == 1) {
			OrderManager.getInstance().markMonthlyOrdered();
		}
	}

	@Override
	protected final void onFailure(HttpRequest resp) {
		if (fragment.getView() == null)
			return;
		NavigationBarFragment.updateBadge(fragment, R.id.site, 0);
	}
}
