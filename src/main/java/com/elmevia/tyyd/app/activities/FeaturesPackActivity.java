/*
 * Lists feature packs with the paging hooks of PagedListActivity. loadPage sends a
 * FeaturesPackRequest to FeaturesPackCallback, loadNextPage asks for currentPage + 1, and allShown
 * compares the adapter's rows with totalCount. A tap on a pack row opens
 * FeaturesPackDetailsActivity with the pack's id, name, brief and price.
 */
package com.elmevia.tyyd.app.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.FeatureInfo;
import com.elmevia.tyyd.audiobook.network.FeaturesPackRequest;
import com.elmevia.tyyd.audiobook.network.RequestManager;
import com.elmevia.tyyd.dz.j1bd1.adapters.downloaded.FeatureAdapter;
import com.elmevia.tyyd.dz.j1bd1.http.response.ItemInfo;

/** The feature packs, page by page; a tap opens the pack's books. */
public class FeaturesPackActivity extends PagedListActivity implements AdapterView.OnItemClickListener {
	int totalCount;
	int currentPage;
	FeatureAdapter adapter;
	ListView listView;

	public static void start(Context context) {
		context.startActivity(new Intent(context, FeaturesPackActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic);
		setTitle(R.string.features_pack);
		listView = (ListView) findViewById(R.id.listview);
		listView.setEmptyView(findViewById(R.id.empty_view));
		// The list's empty view also serves as the loading view.
		loadingView = listView.getEmptyView();
		loadData();
	}

	@Override
	void loadPage(int page) {
		// loading is raised before the request is sent and stays up until the callback handles the
		// answer.
		loading = true;
		RequestManager.getInstance().execute(new FeaturesPackCallback(this, this, new FeaturesPackRequest(page), page));
	}

	@Override
	void loadNextPage() {
		loadPage(currentPage + 1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions at or past the adapter's count, such as a footer row, are ignored.
		if (position < adapter.getCount()) {
			FeatureInfo pack = (FeatureInfo) adapter.getItem(position);
			FeaturesPackDetailsActivity.start(this, pack.id, pack.name, pack.brief, pack.price);
		}
	}

	@Override
	boolean allShown() {
		// Example: with a totalCount of 20, 20 loaded rows stop paging, while 19 rows mean another
		// page is needed.
		return adapter.getCount() >= totalCount;
	}

	@Override
	protected final ItemInfo getPageStat() {
		ItemInfo info = new ItemInfo();
		info.id = "ftr_pck";
		return info;
	}
}
