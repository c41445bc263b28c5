/*
 * Fetches the recommended apps and lists them, and a tapped row with a URL opens that URL with an
 * ACTION_VIEW intent. onCreate wires the list, its empty view and the adapter, then calls load.
 * load shows the empty flipper's first child and sends a RecommendAppRequest. RecommendAppCallback
 * then fills the shared adapter and flips to the second child. The activity is also the click
 * listener that the callback attaches to the network error view for a retry.
 */
package com.elmevia.tyyd.app.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.RecommendApp;
import com.elmevia.tyyd.audiobook.network.RecommendAppRequest;
import com.elmevia.tyyd.audiobook.network.RequestManager;
import com.elmevia.tyyd.dz.j1bd1.http.response.ItemInfo;

/** Apps the service recommends (Settings, settings_recommend_app); a tap opens the app's page. */
public class RecommendAppActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Created with the activity itself, so its rows are inflated by this activity;
     * RecommendAppCallback replaces its list.
     */
    RecommendAppAdapter adapter = new RecommendAppAdapter(this);
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_app);
        setTitle(R.string.settings_recommend_app);
        listView = (ListView) findViewById(R.id.listview);
        // The empty view must be a ViewFlipper, because load and RecommendAppCallback cast it to
        // switch between its children.
        listView.setEmptyView(findViewById(R.id.empty_view));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        load();
    }

    final void load() {
        ((ViewFlipper) listView.getEmptyView()).setDisplayedChild(0);
        RequestManager.getInstance().execute(new RecommendAppCallback(this, new RecommendAppRequest()));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RecommendApp app = (RecommendApp) adapter.getItem(position);
        // Apps without a URL do nothing, so no ACTION_VIEW intent is started with an empty URI.
        if (!TextUtils.isEmpty(app.url)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.url)));
        }
    }

    /** The network error image: hidden, then the list is asked for again. */
    @Override
    public void onClick(View v) {
        v.setVisibility(View.GONE);
        load();
    }

    @Override
    protected final ItemInfo getPageStat() {
        ItemInfo info = new ItemInfo();
        info.id = "recommend_app";
        return info;
    }
}
