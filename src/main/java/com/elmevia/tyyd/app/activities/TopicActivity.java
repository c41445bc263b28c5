/*
 * Lists topics in a fade-edge list. onCreate shows the empty view and requests the first page
 * through RequestManager with a TopicCallback that receives this activity and the page number.
 * Scrolling to the last row asks for page + 1 unless a request is pending; once the total count is
 * reached the footer is removed instead. hideLoading and showNetworkError are not called inside
 * this class. A tapped topic opens by its type: a web page for type 0 and a detail screen for
 * types 1 and 2.
 */
package com.elmevia.tyyd.app.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.j1bd1.adapters.downloaded.TopicAdapter;
import com.elmevia.tyyd.audiobook.network.RequestManager;
import com.elmevia.tyyd.audiobook.network.TopicItem;
import com.elmevia.tyyd.audiobook.network.TopicResponse;
import com.elmevia.tyyd.dz.j1bd1.http.response.ItemInfo;
import com.elmevia.tyyd.dz.j1bd1.widgets.FadeEdgeListView;

public class TopicActivity extends BaseActivity implements AbsListView.OnScrollListener,AdapterView.OnItemClickListener{
    
    TopicAdapter adapter;
    ListView listView;
    View emptyView;
    ImageView errorImage;
    View footerView;
    boolean loadingMore;
    /**
     * page starts at 1 and is only read in this class; later pages are requested as page + 1.
     */
    int page = 1;
    int totalCount;
    /**
     * Number of topics asked for in each page request.
     */
    private int pageSize=99;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        setTitle(R.string.wonderful_topic);
        listView = (ListView) findViewById(R.id.listview);
        listView.setEmptyView(findViewById(R.id.empty_view));
        emptyView = listView.getEmptyView();
        ((FadeEdgeListView) listView).setupFadeEdge();
        loadFirstPage();
    }

    final void loadFirstPage() {
        // Made visible before the request so the empty view shows while the first page loads.
        emptyView.setVisibility(View.VISIBLE);
        loadPage(page);
    }

    private void loadPage(int page){
        RequestManager.getInstance().execute(
                new TopicCallback(this, this, new TopicResponse(page,pageSize), page));
    }

    // A page answer arrived: scrolling may ask for the next one.
    final void hideLoading() {
        loadingMore = false;
    }

    // Inflates the error image on first use and shows it.
    final void showNetworkError() {
        if (errorImage == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.network_error_stub);
            if (stub != null) {
                stub.setLayoutResource(R.layout.error_image);
                errorImage = (ImageView) stub.inflate();
            }
        }
        errorImage.setImageResource(R.drawable.bg_wuwangluo);
        errorImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        TopicItem tpc = (TopicItem) adapter.getItem(position);
        // Types other than 0, 1 and 2 are ignored.
        switch (tpc.type) {
            case 0:
                WebViewActivity.startWithTitle(this, tpc.url, tpc.name, tpc.id);
                break;
            
            case 1:
                openFeaturesPackDetails(this, tpc);
                break;
            case 2:
                openFeaturesPackDetails(this, tpc);
                break;
                
            default:
                break;
        }
    }
    
    /**
     * Passes the topic's id, name, brief and cover as flat extras under the keys that
     * TopicDetailsActivity reads in onCreate.
     */
    private static void openFeaturesPackDetails(Context context, TopicItem fp) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("topicId", fp.id);
        bundle.putString("topicName", fp.name);
        bundle.putString("topicBrief", fp.brief);
        bundle.putString("topicCover", fp.cover);
        intent.setClass(context, TopicDetailsActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int lastItem = view.getLastVisiblePosition();

        int count = view.getCount();

        // With totalCount 30, a last visible position of 29 or more means every topic is shown and
        // the footer goes; below that, reaching the view's last position (count - 1) with no
        // pending request asks for page + 1.
        if (lastItem >= totalCount - 1) {
            if (listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(footerView);
            }
        } else if (lastItem == count - 1 && !loadingMore) {
            // Set before the request so repeated scroll events send it only once; hideLoading
            // clears it.
            loadingMore = true;
            loadPage(page + 1);
        }

    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        
    }
    
    @Override
    protected final ItemInfo getPageStat() {
        ItemInfo info = new ItemInfo();
        // Page statistic tagged tpc, without an id.
        info.page = "tpc";
        return info;
    }
}
