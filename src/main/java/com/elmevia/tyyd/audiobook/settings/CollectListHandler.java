/*
 * Handles one page of the favorites list. On success it records every returned id in
 * CollectManager and requests the next page while more remain; on failure it clears the loading
 * flag and shows a short toast.
 */
package com.elmevia.tyyd.audiobook.settings;

import android.os.Handler;
import android.widget.Toast;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.TytsApplication;
import com.elmevia.tyyd.dz.j1bd1.bookdetail.ListItem;
import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.FavoriteItem;
import com.elmevia.tyyd.audiobook.network.CollectionListRequest;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;

import java.util.ArrayList;

final class CollectListHandler extends BaseCallback {

	final CollectManager manager;
	
	CollectListHandler(CollectManager manager,Handler handler,
			HttpRequest httpResponse) {
		super(handler, httpResponse);
		this.manager = manager;
	}
	
	@Override
	protected final void onFailure(HttpRequest response) {
		// Clearing the flag lets the next CollectManager.isCollected call start the load again.
		manager.loading = false;
		ToastHelper.makeText(TytsApplication.getInstance(), 
				R.string.get_collect_list_failed, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected final void onSuccess(HttpRequest response) {
		CollectionListRequest request = (CollectionListRequest)response;
		for(ListItem item : (ArrayList<ListItem>) request.result.items) {
			CollectManager.addCollect(((FavoriteItem) item).id);
		}
		// more pages left: load the next one
		if(request.result.pageSize*request.result.page<request.result.total){
			manager.loadPage(request.pageIndex+1);
		}
	}

}
