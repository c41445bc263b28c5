/*
 * Shows credit history as a list loaded page by page through ScoreHistoryCallback, for the range
 * from ApiConfig.epochDate to today. The credits text starts at "0". The options button opens a
 * date dialog that is created once, and createAdapter builds the list's adapter bound to this
 * activity.
 */
package com.elmevia.tyyd.app.activities;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.share.dialogs.DateSelectDialog;
import com.elmevia.tyyd.audiobook.network.ApiConfig;
import com.elmevia.tyyd.audiobook.network.RequestManager;
import com.elmevia.tyyd.audiobook.network.ScoreHistoryRequest;
import com.elmevia.tyyd.dz.j1bd1.http.response.ItemInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CreditsInquiryActivity extends BaseActivity {

    com.github.ignition.core.adapters.EndlessListAdapter creditsAdapter;
    int page;
    boolean loading;
    private String defaultDate;
    String today;
    private DateSelectDialog filterDialog;

    /**
     * Hands in this activity twice along with the list, the same way the request callbacks here
     * take it.
     */
    final com.github.ignition.core.adapters.EndlessListAdapter createAdapter(ListView listView) {
        return new CreditsListAdapter(this, this, listView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits_inquiry);
        setTitle(R.string.credits_inquiry);

        TextView creditsText = (TextView) findViewById(R.id.credits);
        // Shows zero credits through the format string before any data arrives.
        creditsText.setText(getString(R.string.format_credits, "0"));

        ListView listView = (ListView) findViewById(R.id.listview);

        listView.setEmptyView(findViewById(R.id.empty_view));

        defaultDate = ApiConfig.epochDate;

        // Today's date in the device locale, as yyyy-MM-dd, is the end of the query range.
        today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

        loadPage(1);
    }

    @Override
    protected final void onOptionsClick() {
        super.onOptionsClick();

        if (filterDialog == null) {
            filterDialog = new DateSelectDialog(this, new CreditsDateSetListener(this));
        }
        filterDialog.show();
    }

    AbsListView.OnScrollListener scrollListener = new CreditsScrollListener(this);

    /**
     * Each call uses the current defaultDate and today fields.
     */
    final void loadPage(int page) {
        RequestManager.getInstance().execute(
                new ScoreHistoryCallback(this, this, new ScoreHistoryRequest(defaultDate, today, page)));
    }

    @Override
    protected final ItemInfo getPageStat() {
        ItemInfo info = new ItemInfo();
        // Fixed page id for the statistics reported by BaseActivity.
        info.id = "credits_rec";
        return info;
    }

}
