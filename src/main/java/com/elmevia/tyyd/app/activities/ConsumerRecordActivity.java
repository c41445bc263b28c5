/*
 * Shows spending records in three swipeable tabs, by book, by chapter and by month, each a list
 * with its own empty view, page counter and loading flag. Every tab loads its first page on
 * creation through RequestManager callbacks, for the range from ApiConfig.epochDate to today's
 * date. A PayListener registered with PaymentManager for the screen's lifetime reports unsubscribe
 * outcomes, which onUnsubscribeResult applies to the monthly list. The options button opens a date
 * dialog whose listener gets this activity.
 */
package com.elmevia.tyyd.app.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.j1bd1.adapters.viewpager.ViewPagerAdapter;
import com.elmevia.tyyd.share.dialogs.CustomDialog;
import com.elmevia.tyyd.share.dialogs.DateSelectDialog;
import com.elmevia.tyyd.audiobook.network.ApiConfig;
import com.elmevia.tyyd.audiobook.network.BuyRecordResponse;
import com.elmevia.tyyd.audiobook.network.SubscribeRecordRequest;
import com.elmevia.tyyd.audiobook.network.ChapterRecordRequest;
import com.elmevia.tyyd.audiobook.network.RequestManager;
import com.elmevia.tyyd.audiobook.network.SubscribeRecordItem;
import com.elmevia.tyyd.dz.j1bd1.http.request.PayListener;
import com.elmevia.tyyd.dz.j1bd1.http.request.PaymentManager;
import com.elmevia.tyyd.dz.j1bd1.http.request.PaymentService;
import com.elmevia.tyyd.dz.j1bd1.http.payment.UnsubscribeResult;
import com.elmevia.tyyd.dz.j1bd1.http.response.ItemInfo;
import com.elmevia.tyyd.dz.j1bd1.widgets.TabContainer;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 消费记录，包括按书籍，按章节，按月份查询
 * 
 */
public class ConsumerRecordActivity extends BaseActivity {

    ListView byBookList, byChapterList, byMonthList;
    com.github.ignition.core.adapters.EndlessListAdapter bookAdapter, monthAdapter, chapterAdapter;
    private String defaultDate;
    String today;
    /**
     * One loading flag and one page counter per tab, so the three lists page independently.
     */
    boolean loadingBook, loadingChapter, loadingMonth;
    int bookPage, chapterPage, monthPage;
    private DateSelectDialog filterDialog;

    PaymentService consumeRecord;

    CustomDialog confirmDialog;
    SubscribeRecordItem subscription;

    // Marks the matching monthly record as unsubscribed and reports the outcome
    final void onUnsubscribeResult(UnsubscribeResult result) {
        // Linear search for the first monthly record whose id equals result.id; with no match, the
        // name stays empty and no row changes.
        Iterator iterator = monthAdapter.getData().iterator();
        SubscribeRecordItem item = null;
        while (iterator.hasNext()) {
            SubscribeRecordItem candidate = (SubscribeRecordItem) iterator.next();
            // Every monthly record must have a non-null id, or this throws.
            if (candidate.id.equals(result.id)) {
                item = candidate;
                break;
            }
        }
        String name = "";
        if (item != null) {
            name = item.title;
        }
        if (result.success) {
            if (item != null) {
                // For example, a matching record with a successful result gets status "2" and the
                // list redraws; the success or failure toast shows its title either way.
                item.status = "2";
                monthAdapter.notifyDataSetChanged();
            }
            ToastHelper.makeText(this, getString(R.string.unsubscribe_success, name), Toast.LENGTH_SHORT).show();
        } else {
            ToastHelper.makeText(this, getString(R.string.unsubscribe_failed, name), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumer_record);
        setTitle(R.string.consumer_record);

        // Tab titles in the same order as the three lists added below.
        String[] views = { getString(R.string.by_book), getString(R.string.by_chapter), getString(R.string.by_month) };

        List<View> rootViews = new ArrayList<View>();

        View root = getLayoutInflater().inflate(R.layout.list_view_with_empty, null);
        byBookList = (ListView) root.findViewById(R.id.listview);
        // Reuses the tab title's string resource id as the view id, which gives the three lists
        // distinct ids.
        byBookList.setId(R.string.by_book);
        byBookList.setEmptyView(root.findViewById(R.id.empty_view));
        rootViews.add(root);

        root = getLayoutInflater().inflate(R.layout.list_view_with_empty, null);
        byChapterList = (ListView) root.findViewById(R.id.listview);
        byChapterList.setId(R.string.by_chapter);
        byChapterList.setEmptyView(root.findViewById(R.id.empty_view));
        rootViews.add(root);

        root = getLayoutInflater().inflate(R.layout.list_view_with_empty, null);
        byMonthList = (ListView) root.findViewById(R.id.listview);
        byMonthList.setId(R.string.by_month);
        byMonthList.setEmptyView(root.findViewById(R.id.empty_view));
        rootViews.add(root);

        TabContainer container = (TabContainer) findViewById(R.id.pager_tab_container);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(rootViews, Arrays.asList(views));
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(container);
        container.setViewPager(pager);
        // The query range runs from ApiConfig.epochDate to today, formatted yyyy-MM-dd; each
        // loader reads both fields at call time.
        defaultDate = ApiConfig.epochDate;
        today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

        consumeRecord = new PaymentService();
        // Registered here and removed in onDestroy; without the removal, PaymentManager keeps a
        // reference to this finished activity.
        dataListener = new ConsumerRecordResultListener(this);
        PaymentManager.getInstance().addListener(dataListener);

        loadAll();
    }

    /**
     * Requests page 1 of every tab: book, then month, then chapter.
     */
    final void loadAll() {
        loadByBook(1);
        loadByMonth(1);
        loadByChapter(1);
    }

    @Override
    protected final void onOptionsClick() {
        super.onOptionsClick();

        // The date dialog is built once and shown again on later taps.
        if (filterDialog == null) {
            filterDialog = new DateSelectDialog(this, new ConsumerRecordDateSetListener(
                    this));
        }
        filterDialog.show();
    }

    /**
     * Built at construction time with this activity, before onCreate runs.
     */
    AbsListView.OnScrollListener scrollListener = new ConsumerRecordScrollListener(this);

    final void loadByBook(int page) {
        RequestManager.getInstance().execute(
                new BuyRecordCallback(this, this, new BuyRecordResponse(defaultDate, today, page)));
    }

    final void loadByMonth(int page) {
        RequestManager.getInstance().execute(
                new SubscribeRecordCallback(this, this, new SubscribeRecordRequest(defaultDate, today, page)));
    }

    final void loadByChapter(int page) {
        RequestManager.getInstance().execute(
                new ConsumptionRecordCallback(this, this, new ChapterRecordRequest(defaultDate, today, page)));
    }

    private PayListener dataListener;

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, pairing the addListener in onCreate.
        PaymentManager.getInstance().removeListener(dataListener);
        super.onDestroy();
    }

    @Override
    protected final ItemInfo getPageStat() {
        ItemInfo info = new ItemInfo();
        // Fixed page id for the statistics reported by BaseActivity.
        info.id = "consume_rec";
        return info;
    }

}
