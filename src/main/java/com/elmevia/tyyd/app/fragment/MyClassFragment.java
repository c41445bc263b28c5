/*
 * Shows the sub classes of one class as swipeable tabs, each holding an expandable list of books,
 * and handles the per-book actions and the class payment. onActivityCreated reads the arguments,
 * shows the activity's sub title and registers one payment listener and one order listener. While
 * no pages exist yet, it posts a RefreshRunnable after 200 ms. reload requests the sub class list
 * through SubClassListCallback. showSubClasses builds the pages, keeps the list views by sub class
 * id in viewMap and queues one handler message per sub class. loadPage requests one page of books
 * through MyClassListCallback, and onDestroy removes both listeners and releases the adapters.
 */
package com.elmevia.tyyd.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.app.activities.DownloadSelectionActivity;
import com.elmevia.tyyd.app.activities.PlayerActivity;
import com.elmevia.tyyd.dz.j1bd1.adapters.viewpager.ViewPagerAdapter;
import com.elmevia.tyyd.audiobook.network.ClassDetailItem;
import com.elmevia.tyyd.audiobook.network.ClassBooksRequest;
import com.elmevia.tyyd.audiobook.network.RequestLauncher;
import com.elmevia.tyyd.audiobook.network.SubClassListRequest;
import com.elmevia.tyyd.audiobook.network.SubClass;
import com.elmevia.tyyd.audiobook.network.RequestManager;
import com.elmevia.tyyd.dz.j1bd1.http.request.OrderManager;
import com.elmevia.tyyd.dz.j1bd1.http.request.PaymentManager;
import com.elmevia.tyyd.play.PlaybackManager;
import com.elmevia.tyyd.dz.j1bd1.play.data.Book;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;
import com.elmevia.tyyd.dz.j1bd1.widgets.MiniPlayerParentLayout;
import com.elmevia.tyyd.dz.j1bd1.widgets.TabContainer;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class MyClassFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The tabs of one class; onActivityCreated reads ClassID, ClassName and ClassPrice.
     */
    public static MyClassFragment newInstance(String classID, String className, String classPrice) {
        MyClassFragment fragment = new MyClassFragment();
        Bundle args = new Bundle();
        args.putString("ClassID", classID);
        args.putString("ClassName", className);
        args.putString("ClassPrice", classPrice);
        // MyClassTagFragment sets no LayoutID and inflates its own layout in onCreateView instead.
        args.putInt("LayoutID", R.layout.page_class_tabs);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * releaseAdapters casts each value to ClassListAdapter, so only those may be stored here;
     * showSubClasses replaces the map on every rebuild.
     */
    HashMap adapterMap;
    /**
     * Maps each sub class id to the list view on its page; it stays null until showSubClasses
     * first runs, and onActivityCreated checks that.
     */
    HashMap viewMap;

    String classId;
    private com.elmevia.tyyd.dz.j1bd1.http.request.PayListener payListener;
    TextView title;
    private com.elmevia.tyyd.dz.j1bd1.http.request.OrderListener orderListener;
    private String className;
    String price;

    @SuppressLint("HandlerLeak")
    Handler handler = new MessageHandler(this);

    ImageView error;

    AbsListView.OnScrollListener scrollListener = new ScrollLoadListener(this);

    /**
     * An item that is null or has an empty id only shows a failure toast. The item_image case
     * plays the book only when the tapped view has a MiniPlayerParentLayout ancestor, and does
     * nothing otherwise.
     */
    static void handleItemButtonClick(MyClassFragment fragment, int viewId, View view, ClassDetailItem item) {
        if (item != null && !TextUtils.isEmpty(item.id)) {
            switch (viewId) {
                case R.id.item_image:
                    {
                        MiniPlayerParentLayout layout = MiniPlayerParentLayout.findParent(view);
                        if (layout != null) {
                            layout.playAddAnimation(item.coverUrl, view);
                            Book book = new Book(item.id);
                            book.name = item.name;
                            book.coverUrl = item.coverUrl;
                            PlaybackManager.getInstance();
                            PlaybackManager.play(fragment.getActivity(), book);
                        }
                        break;
                    }
                case R.id.more_download:
                    DownloadSelectionActivity.start(fragment.getActivity(), new Book(item.id));
                    break;
                case R.id.more_favorite:
                    RequestLauncher.collectBook(fragment.getActivity(), item.id);
                    break;
                case R.id.more_detail:
                    if (!TextUtils.isEmpty(item.id)) {
                        PlayerActivity.start(fragment.getActivity(), item.id, 0);
                    }
                    break;
                case R.id.more_share:
                    fragment.shareHelper.onShare(item.id, item.name);
                    break;
                default:
                    break;
            }
        } else {
            ToastHelper.makeText(fragment.getActivity(), R.string.data_err_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The loaded page is delivered to MyClassListCallback.
     */
    static void loadPage(MyClassFragment fragment, String subClassId, int pageIndex) {
        RequestManager.getInstance().execute(new MyClassListCallback(fragment, fragment.getActivity(), new ClassBooksRequest(subClassId, pageIndex)));
    }

    // Builds one list page per sub class and loads each page shortly afterwards.
    static void showSubClasses(MyClassFragment fragment, ArrayList list) {
        ArrayList titles = new ArrayList();
        ArrayList pages = new ArrayList();
        // releaseAdapters must run before adapterMap is reassigned, or the adapters of the
        // previous build would be dropped without being released.
        fragment.viewMap = new HashMap<>();
        fragment.releaseAdapters();
        fragment.adapterMap = new HashMap<>();
        // Every element must be a SubClass or the cast throws. An empty list gives the pager no
        // pages and queues no messages.
        for (SubClass subClass : (ArrayList<SubClass>) list) {
            titles.add(subClass.name);
            View page = LayoutInflater.from(fragment.getActivity())
                    .inflate(R.layout.expandable_list_view_with_empty, null);
            ActionSlideExpandableListView listView = (ActionSlideExpandableListView) page.findViewById(R.id.listview);
            listView.setEmptyView(page.findViewById(R.id.empty_view));
            pages.add(page);
            // If two sub classes share an id, both pages are added to the pager, but only the
            // later list view stays in viewMap.
            fragment.viewMap.put(subClass.id, listView);
            // Each message has what = 1 and carries the sub class id, so three sub classes queue
            // three messages, all due about 250 ms later.
            fragment.handler.sendMessageDelayed(Message.obtain(fragment.handler, 1, subClass.id), 250L);
        }
        ViewPager pager = (ViewPager) fragment.findView(R.id.pager);
        pager.setAdapter(new ViewPagerAdapter(pages, titles));
        TabContainer container = (TabContainer) fragment.findView(R.id.pager_tab_container);
        // The same TabContainer both follows page changes and is bound to the pager, so tab and
        // page stay in step whichever one the user moves.
        pager.setOnPageChangeListener(container);
        container.setViewPager(pager);
    }

    static void showNetworkError(MyClassFragment fragment) {
        // A ViewStub inflates only once, so the image is kept in error and later calls reuse it
        // instead of looking up the stub again.
        if (fragment.error == null) {
            ViewStub stub = (ViewStub) fragment.findView(R.id.network_error_stub);
            if (stub != null) {
                stub.setLayoutResource(R.layout.error_image);
                fragment.error = (ImageView) stub.inflate();
            }
        }
        fragment.error.setImageResource(R.drawable.bg_wuwangluo);
        fragment.error.setVisibility(View.VISIBLE);
        // A new retry listener replaces the previous one on every call.
        fragment.error.setOnClickListener(new RetryClickListener(fragment));
    }

    static void reload(MyClassFragment fragment) {
        // The empty view stays visible while the sub class list request runs.
        fragment.findView(R.id.empty_view).setVisibility(View.VISIBLE);
        RequestManager.getInstance().execute(new SubClassListCallback(fragment, fragment.getActivity(), new SubClassListRequest(fragment.classId)));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sub_title) {
            com.elmevia.tyyd.dz.j1bd1.http.request.PriceInfo priceInfo = new com.elmevia.tyyd.dz.j1bd1.http.request.PriceInfo();
            priceInfo.month = this.classId;
            priceInfo.status = this.className;
            // price must be a decimal integer string, or Integer.valueOf throws
            // NumberFormatException.
            priceInfo.originalPrice = Integer.valueOf(price);
            priceInfo.needConfirm = true;
            // The count 8 matches the type 8 that onResume passes to the order query.
            priceInfo.count = 8;
            PaymentManager.getInstance().requestPayment(this.getActivity(), priceInfo);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Expects the arguments set by newInstance, because getArguments() is dereferenced without
        // a null check.
        classId = getArguments().getString("ClassID");
        className = getArguments().getString("ClassName");
        price = getArguments().getString("ClassPrice");
        // The sub title lives in the activity layout, not in this fragment, so onHiddenChanged has
        // to hide it again when another fragment is shown.
        title = (TextView) getActivity().findViewById(R.id.sub_title);
        title.setVisibility(View.VISIBLE);

        // The previous listener is removed before a new one is added, so calling onActivityCreated
        // again leaves one listener of each kind registered.
        PaymentManager.getInstance().removeListener(payListener);
        payListener = new ClassPaymentListener(this);
        PaymentManager.getInstance().addListener(payListener);
        OrderManager.getInstance().removeListener(orderListener);
        orderListener = new ClassOrderListener(this);
        OrderManager.getInstance().addListener(orderListener);

        // Only the first time (no pages built yet) schedules the refresh; later calls keep the
        // existing pages.
        if (viewMap == null) {
            new Handler().postDelayed(new RefreshRunnable(this), 200);
        }
    }

    @Override
    public void onResume() {
        // Orders of type 8 for this class are queried on every resume, before the base class
        // resumes.
        OrderManager.getInstance().queryOrdersByType(8, this.classId);
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            title.setVisibility(View.GONE);
        } else{
            title.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onDestroy() {
        OrderManager.getInstance().removeListener(orderListener);
        PaymentManager.getInstance().removeListener(payListener);
        releaseAdapters();
        super.onDestroy();
    }

    @Override
    protected final com.elmevia.tyyd.dz.j1bd1.http.response.ItemInfo getPageStat() {
        com.elmevia.tyyd.dz.j1bd1.http.response.ItemInfo item = new com.elmevia.tyyd.dz.j1bd1.http.response.ItemInfo();
        // Uses the same fixed id as MyClassTagFragment; only the description, the class id, tells
        // the two apart.
        item.id = "my_cls";
        item.description = this.classId;
        return item;
    }

    final void releaseAdapters() {
        // A null map or an empty key set makes this a no-op, so it can run before any page is
        // built and again from onDestroy.
        if (null != adapterMap) {
            Set<String> keys = adapterMap.keySet();
            if (null != keys && keys.size() != 0) {
                Iterator<String> iterator = keys.iterator();
                while (iterator.hasNext()) {
                    ((com.elmevia.tyyd.dz.j1bd1.adapters.downloaded.ClassListAdapter) adapterMap.get(iterator.next())).release();
                }
            }
        }
    }
}
