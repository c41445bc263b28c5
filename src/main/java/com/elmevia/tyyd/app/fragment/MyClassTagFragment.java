/*
 * Shows the paged book list of a single class tag and lets the user buy the class or act on a
 * book. onActivityCreated takes the class from the fragment arguments, or else from the activity
 * intent. It requests the tag list when no price is known, registers payment and order listeners,
 * sends message 2 when a class id exists, and always posts a TagLoadTask after 200 ms. requestTags
 * and loadPage send their requests through TagListCallback and TagDetailCallback. updateClass
 * switches to another class and reloads from page 1. The activity's sub title and search bar swap
 * visibility in refreshOrderButton, onHiddenChanged and updateClass.
 */
package com.elmevia.tyyd.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.app.activities.DownloadSelectionActivity;
import com.elmevia.tyyd.app.activities.PlayerActivity;
import com.elmevia.tyyd.audiobook.network.RequestLauncher;
import com.elmevia.tyyd.audiobook.network.RequestManager;
import com.elmevia.tyyd.audiobook.network.ClassTagItem;
import com.elmevia.tyyd.dz.j1bd1.http.request.OrderManager;
import com.elmevia.tyyd.dz.j1bd1.http.request.PaymentManager;
import com.elmevia.tyyd.play.PlaybackManager;
import com.elmevia.tyyd.dz.j1bd1.play.data.Book;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;
import com.elmevia.tyyd.dz.j1bd1.widgets.MiniPlayerParentLayout;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

public class MyClassTagFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Sets no LayoutID, because onCreateView inflates the layout directly.
     */
    public static MyClassTagFragment newInstance(String classID, String className, String classPrice, String classRpPrice) {
        MyClassTagFragment fragment = new MyClassTagFragment();

        final Bundle args = new Bundle();
        args.putString("ClassID", classID);
        args.putString("ClassName", className);
        args.putString("ClassPrice", classPrice);
        args.putString("ClassRpPrice", classRpPrice);
        fragment.setArguments(args);
        return fragment;
    }

    String classPrice;
    TextView subTitleView;
    View searchLayout;
    String classId;
    private String className;
    private com.elmevia.tyyd.dz.j1bd1.http.request.PayListener payListener;
    private com.elmevia.tyyd.dz.j1bd1.http.request.OrderListener orderListener;
    ActionSlideExpandableListView listView;
    View emptyView;
    ImageView error;
    int pageSize;
    int pageNumber;
    int totalCount;
    @SuppressLint("HandlerLeak")
    Handler handler = new TagMessageHandler(this);
    /**
     * The handler and the scroll listener are created with the fragment instance itself.
     */
    AbsListView.OnScrollListener scrollListener = new TagScrollListener(this);
    boolean loading;
    /**
     * Stays null until set outside the shown methods, which is why onDestroy and updateClass test
     * it before use.
     */
    com.github.ignition.core.adapters.EndlessListAdapter adapter;

    /**
     * Works like MyClassFragment.handleItemButtonClick, but takes the item before the view. A null
     * item or an empty id only shows the failure toast.
     */
    static void handleTagItemButton(MyClassTagFragment fragment, int viewId, ClassTagItem item, View view) {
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
     * Unlike onHiddenChanged, this shows the sub title without checking that a price is known.
     */
    static void refreshOrderButton(MyClassTagFragment fragment) {
        fragment.subTitleView.setVisibility(View.VISIBLE);
        fragment.searchLayout.setVisibility(View.GONE);
    }

    static void showEmptyView(MyClassTagFragment fragment) {
        // A ViewStub inflates only once, so the inflated image is cached in error and reused on
        // later calls.
        if (fragment.error == null) {
            ViewStub stub = (ViewStub) fragment.findView(R.id.network_error_stub);
            if (stub != null) {
                stub.setLayoutResource(R.layout.error_image);
                fragment.error = (ImageView) stub.inflate();
            }
        }
        // Hiding the list's empty view first leaves only the error image on screen.
        fragment.emptyView.setVisibility(View.GONE);
        fragment.error.setImageResource(R.drawable.bg_wuwangluo);
        fragment.error.setVisibility(View.VISIBLE);
        fragment.error.setOnClickListener(new TagRetryClickListener(fragment));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to container itself.
        return inflater.inflate(R.layout.page_expandable_list_with_empty, container, false);
    }

    final void requestTags() {
        RequestManager.getInstance().execute(new TagListCallback(this, getActivity(), new com.elmevia.tyyd.audiobook.network.ClassListRequest()));
    }


    final void loadPage(String classId, int pageIndex) {
        // Page indices start at 1, as updateClass shows; the classId given is passed on together
        // with the fixed values 4 and "".
        RequestManager.getInstance().execute(new TagDetailCallback(this, getActivity(), (new com.elmevia.tyyd.audiobook.network.TagDetailResponse(4, classId, "", pageIndex))));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sub_title) {
            com.elmevia.tyyd.dz.j1bd1.http.request.PriceInfo priceInfo = new com.elmevia.tyyd.dz.j1bd1.http.request.PriceInfo();
            priceInfo.month = this.classId;
            priceInfo.status = this.className;
            // classPrice must be a non-null decimal integer string, or Integer.valueOf throws
            // NumberFormatException.
            priceInfo.originalPrice = Integer.valueOf(classPrice);
            priceInfo.needConfirm = true;
            priceInfo.count = 8;
            PaymentManager.getInstance().requestPayment(this.getActivity(), priceInfo);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments take precedence over the intent. If arguments exist without a ClassID, classId
        // becomes null and the intent is never read. Intent extras are used only when they carry a
        // non-empty ClassID.
        if (this.getArguments() != null) {
            classId = getArguments().getString("ClassID");
            className = getArguments().getString("ClassName");
            classPrice = getArguments().getString("ClassPrice");
        } else if (getActivity().getIntent() != null) {
            Bundle args = getActivity().getIntent().getExtras();
            if (null != args && !TextUtils.isEmpty(args.getString("ClassID"))) {
                classId = args.getString("ClassID");
                className = args.getString("ClassName");
                classPrice = args.getString("ClassPrice");
            }
        }
        subTitleView = (TextView) getActivity().findViewById(R.id.sub_title);
        searchLayout = getActivity().findViewById(R.id.top_search);

        // A null or empty price means no class was chosen with a price, so the tag list is
        // requested instead.
        if (this.classPrice == null || this.classPrice.length() == 0) {
            requestTags();
        }

        listView = (ActionSlideExpandableListView) findView(R.id.listview);
        emptyView = findView(R.id.empty_view);
        listView.setEmptyView(emptyView);
        // Both listeners are kept in fields so that onDestroy can remove these same instances; a
        // view made again replaces the earlier ones.
        PaymentManager.getInstance().removeListener(payListener);
        // The OrderStatusListener is registered with PaymentManager and the PaymentStatusListener
        // with OrderManager.
        payListener = new OrderStatusListener(this);
        PaymentManager.getInstance().addListener(payListener);
        OrderManager.getInstance().removeListener(orderListener);
        orderListener = new PaymentStatusListener(this);
        OrderManager.getInstance().addListener(orderListener);

        if (!TextUtils.isEmpty(this.classId)) {
            // Message 2 is sent only when a class id is known, which is the same rule updateClass
            // follows.
            this.handler.sendEmptyMessage(2);
        }

        // Unlike MyClassFragment, this is posted on every onActivityCreated, with no check for
        // existing content.
        new Handler().postDelayed(new TagLoadTask(this), 200);
    }

    @Override
    public void onResume() {
        // Queries type 7 with a null filter, whereas MyClassFragment queries type 8 for its class
        // id.
        OrderManager.getInstance().queryOrdersByType(7, null);
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // The search bar takes the place of the sub title while this fragment is hidden.
            subTitleView.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
        } else {
            // The title is shown again only for a class that has a price.
            if (classPrice != null && classPrice.length() != 0)
                subTitleView.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroy() {
        OrderManager.getInstance().removeListener(orderListener);
        PaymentManager.getInstance().removeListener(payListener);
        // adapter can still be null here, so it is checked first.
        if (null != adapter)
            adapter.release();
        super.onDestroy();
    }

    @Override
    protected final com.elmevia.tyyd.dz.j1bd1.http.response.ItemInfo getPageStat() {
        com.elmevia.tyyd.dz.j1bd1.http.response.ItemInfo item = new com.elmevia.tyyd.dz.j1bd1.http.response.ItemInfo();
        item.id = "my_cls";
        item.description = this.classId;
        return item;
    }

    public final String getClassId() {
        // Null until onActivityCreated or updateClass sets it.
        return this.classId;
    }

    public final String getClassPrice() {
        return this.classPrice;
    }

    /**
     * Paging restarts at page 1 for the new class.
     */
    public final void updateClass(String classID, String className, String classPrice) {
        // Must be called after onActivityCreated, since subTitleView is dereferenced below without
        // a check.
        this.classId = classID;
        this.className = className;
        this.classPrice = classPrice;
        if (null != adapter)
            adapter.clear();
        // The title stays hidden until message 2 or refreshOrderButton shows it again.
        subTitleView.setVisibility(View.GONE);
        if (null != error)
            error.setVisibility(View.GONE);
        loadPage(this.classId, 1);

        if (!TextUtils.isEmpty(this.classId)) {
            this.handler.sendEmptyMessage(2);
        }
    }
}
