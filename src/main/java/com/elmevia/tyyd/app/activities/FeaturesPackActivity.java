package com.elmevia.tyyd.app.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.FeatureInfo;
import com.elmevia.tyyd.audiobook.network.FeaturesPackRequest;
import com.elmevia.tyyd.audiobook.network.RequestManager;
import com.elmevia.tyyd.dz.j1bd1.adapters.downloaded.FeatureAdapter;
import com.elmevia.tyyd.dz.j1bd1.http.response.ItemInfo;

/** The feature packs, page by page; a tap opens the pack's books. */
public class FeaturesPackActivity extends BaseActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	int totalCount;
	int currentPage;
	FeatureAdapter adapter;
	ListView listView;
	View footerView;
	View loadingView;
	View errorView;
	private boolean loading;

	public static void start(Context context) {
		context.startActivity(new Intent(context, FeaturesPackActivity.class));
	}

	/** The answer to a page request arrived. */
	static void access$1400(FeaturesPackActivity activity) {
		activity.loading = false;
	}

	/** Shows the network-error image in place of the list. */
	static void access$2100(FeaturesPackActivity activity) {
		activity.errorView = activity.showNetworkError(activity.errorView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic);
		setTitle(R.string.features_pack);
		listView = (ListView) findViewById(R.id.listview);
		listView.setEmptyView(findViewById(R.id.empty_view));
		loadingView = listView.getEmptyView();
		loadData();
	}

	final void loadData() {
		loadingView.setVisibility(View.VISIBLE);
		loadPage(1);
	}

	private void loadPage(int page) {
		loading = true;
		RequestManager.getInstance().execute(new FeaturesPackCallback(this, this, new FeaturesPackRequest(page), page));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < adapter.getCount()) {
			FeatureInfo pack = (FeatureInfo) adapter.getItem(position);
			FeaturesPackDetailsActivity.start(this, pack.id, pack.name, pack.brief, pack.price);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (adapter.getCount() >= totalCount) {
			if (footerView != null && listView.getFooterViewsCount() > 0) {
				listView.removeFooterView(footerView);
			}
		} else if (view.getLastVisiblePosition() == view.getCount() - 1 && !loading) {
			loadPage(currentPage + 1);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	protected ItemInfo getPageStat() {
		ItemInfo info = new ItemInfo();
		info.id = "ftr_pck";
		return info;
	}
}
