package com.elmevia.tyyd.app.activities;

import com.elmevia.tyyd.dz.j1bd1.http.request.OrderListener;
import com.elmevia.tyyd.dz.j1bd1.http.request.OrderRecord;

/** An order state arrived: the detail page's price label and the chapter list follow it. */
final class PlayerOrderListener implements OrderListener {
	final PlayerActivity activity;

	PlayerOrderListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onOrderResult(OrderRecord record) {
		if (!activity.destroyed) {
			activity.bookDetailPage.onOrderEvent(record);
			activity.playListPage.onFavoriteChanged(record);
		}
	}
}
