/*
 * Pages through recharge records using the PagedListActivity fields. loadPage sets loading and
 * sends a BuyRecordResponse request for the range. The first page's answer resets the adapter and
 * hooks scrolling to loadNextPage. The scroll hook and the footer are removed once the server's
 * counts show every record is listed, or when a request fails.
 */
package com.elmevia.tyyd.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.ApiConfig;
import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.BuyRecordResponse;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.audiobook.network.RequestManager;
import com.elmevia.tyyd.dz.j1bd1.http.response.ItemInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The user's recharges from ApiConfig.epochDate to today, paged like the consumption records.
 */
public class RechardRecordActivity extends PagedListActivity {
    private ListView listView;
    private ConsumptionRecordAdapter adapter;
    /**
     * End of the queried range, fixed when the screen is created, in the form "2024-01-31".
     */
    private String today;
    /**
     * Last page number reported by the server; loadNextPage asks for one more.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        setTitle(R.string.recharge_record);
        listView = (ListView) findViewById(R.id.listview);
        listView.setEmptyView(findViewById(R.id.empty_view));
        // The empty view doubles as the loading view that loadData shows.
        loadingView = listView.getEmptyView();
        adapter = new ConsumptionRecordAdapter(null, this, listView);
        listView.setAdapter(adapter);
        today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // The first load is started directly, since the empty view is already showing.
        loadPage(1);
    }

    @Override
    void loadPage(int pageIndex) {
        // Stays true until either answer, so the scroll hook sends no second request meanwhile.
        loading = true;
        RequestManager.getInstance().execute(new BaseCallback(this,
                new BuyRecordResponse(ApiConfig.getRechargeRecordAction, ApiConfig.epochDate, today, pageIndex)) {
            @Override
            protected void onSuccess(HttpRequest response) {
                loading = false;
                BuyRecordResponse.Page info = ((BuyRecordResponse) response).pageInfo;
                page = info.current;
                // Only page 1 resets: the list is cleared and the scroll hook is attached here, so
                // paging starts only after a first page succeeds.
                if (page == 1) {
                    adapter.clear();
                    adapter.showFooter(true);
                    listView.setOnScrollListener(RechardRecordActivity.this);
                    ((ViewFlipper) listView.getEmptyView()).setDisplayedChild(1);
                }
                adapter.addItems(info.items);
                // Paging ends when the pages seen cover the total: page 3 of size 20 with 55
                // records gives 60 >= 55.
                if (info.current * info.size >= info.total) {
                    listView.setOnScrollListener(null);
                    adapter.showFooter(false);
                }
            }

            @Override
            protected void onFailure(HttpRequest response) {
                loading = false;
                // Any failure stops further paging and hides the footer.
                listView.setOnScrollListener(null);
                adapter.showFooter(false);
                // The error image appears only when nothing is listed; tapping it hides it and
                // reloads from page 1.
                if (adapter.getCount() <= 0) {
                    loadingView.setVisibility(View.GONE);
                    showErrorView();
                    errorView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            errorView.setVisibility(View.GONE);
                            loadData();
                        }
                    });
                }
            }
        });
    }

    @Override
    void loadNextPage() {
        loadPage(page + 1);
    }

    @Override
    protected final ItemInfo getPageStat() {
        ItemInfo item = new ItemInfo();
        item.id = "rchg_rec";
        return item;
    }
}
