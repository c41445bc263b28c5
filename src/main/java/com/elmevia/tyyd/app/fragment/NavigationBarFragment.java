/*
 * Drives the app's side menu. The menu is a list whose six header rows hold fixed entries (recent
 * downloads, listening history, favorites, main page) and whose adapter rows are classes fetched
 * from the network, beside a login area with avatar, nickname and badge views. A menu choice goes
 * through showPage, which marks the chosen row, passes the title to the hosting MainCallback
 * activity and swaps the page in the shared content container by fragment tag, hiding earlier
 * pages rather than removing them. currentTag, title and index record the visible page and are
 * saved and restored when the fragment is recreated. A login change either reloads the user info
 * and badge requests or resets the area to its logged-out look.
 */
package com.elmevia.tyyd.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.app.activities.LoginActivity;
import com.elmevia.tyyd.app.activities.PersonalCenterActivity;
import com.elmevia.tyyd.dz.j1bd1.adapters.downloaded.NavigationClassAdapter;
import com.elmevia.tyyd.dz.j1bd1.config.AppConfig;
import com.elmevia.tyyd.audiobook.network.ChannelResponse;
import com.elmevia.tyyd.audiobook.network.ClassItem;
import com.elmevia.tyyd.audiobook.network.ClassListRequest;
import com.elmevia.tyyd.audiobook.network.MonthlyPackageRequest;
import com.elmevia.tyyd.audiobook.network.RequestManager;
import com.elmevia.tyyd.audiobook.network.SpecialRequest;
import com.elmevia.tyyd.audiobook.network.UserInfoRequest;
import com.elmevia.tyyd.dz.j1bd1.http.request.PayListener;
import com.elmevia.tyyd.dz.j1bd1.http.request.PaymentManager;
import com.elmevia.tyyd.dz.j1bd1.http.response.ItemInfo;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.audiobook.settings.Settings;

import java.util.List;

public class NavigationBarFragment extends BaseFragment implements View.OnClickListener {
    private View mainPageItemView;
    private View downloadItemView;
    private View historyItemView;
    private View favoritesItemView;
    /**
     * Footer row that loadData adds to the menu list when none is present.
     */
    View bottomMoreView;
    View loadingView;
    ListView naviListView;
    NavigationClassAdapter navigationAdapter;
    /**
     * Tag of the content fragment now shown in content_container; null until the first page is
     * chosen or restored.
     */
    private String currentTag;
    private MainCallback navigationListener;
    /**
     * Title of the visible page, passed to the activity and saved for restore.
     */
    private String title;
    /**
     * Menu position of the visible page: 1, 2, 3 and 5 are fixed header rows, while larger values
     * are class rows offset by the six headers.
     */
    private int index;
    /**
     * Kept so that onDestroy can remove the same instance it registered with the PaymentManager
     * singleton.
     */
    private PayListener dataListener;
    /**
     * Guards the one-time postRefresh call in onResume.
     */
    private boolean notified;

    // Shows the badge that belongs to a notice type
    static void showBadgeForType(NavigationBarFragment fragment, int type) {
        // Passing 1 makes the view visible; types other than 7, 8 and 9 leave every badge as it
        // is.
        switch (type) {
            case 7:
                fragment.setViewVisible(R.id.site, 1);
                break;
            case 8:
                fragment.setViewVisible(R.id.channel, 1);
                break;
            case 9:
                fragment.setViewVisible(R.id.special, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Only visibility changes: a count of zero hides the view and any other count shows it, while
     * the number itself is not displayed.
     */
    static void updateBadge(NavigationBarFragment fragment, int id, int count) {
        fragment.setViewVisible(id, count);
    }

    static void navigateTo(NavigationBarFragment fragment, int index, Object obj, String title) {
        fragment.showPage(index, obj, title);
    }

    static void updateText(NavigationBarFragment fragment, int id, String text) {
        fragment.setTextById(id, text);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.page_navigation_bar, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        findView(R.id.navi_title).setOnClickListener(this);
        
        findView(R.id.addMoreClassTV).setVisibility(View.GONE);
        
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        
        bottomMoreView = inflater.inflate(R.layout.bottommore, null);
        
        naviListView = (ListView) findView(R.id.navi_list);
        // Header rows take list positions 0 to 5 in the order added here: category label,
        // downloads, history, favorites, order label, main page. The fixed indexes that showPage
        // handles (1, 2, 3 and 5) are these positions, and position 0 maps to the do-nothing case.
        TextView categoryText = (TextView) inflater.inflate(R.layout.category_text, null);
        categoryText.setText(R.string.my_navigation);
        naviListView.addHeaderView(categoryText);

        downloadItemView = inflater.inflate(R.layout.navi_list_item, null);
        bindListItem(downloadItemView, R.string.recent_download, R.drawable.icon_download);
        naviListView.addHeaderView(downloadItemView);

        historyItemView = inflater.inflate(R.layout.navi_list_item, null);
        bindListItem(historyItemView, R.string.recent_listening, R.drawable.icon_history);
        naviListView.addHeaderView(historyItemView);

        favoritesItemView = inflater.inflate(R.layout.navi_list_item, null);
        bindListItem(favoritesItemView, R.string.recent_favorites, R.drawable.icon_favorite);
        naviListView.addHeaderView(favoritesItemView);

        naviListView.addHeaderView(inflater.inflate(R.layout.category_order, naviListView, false));
        
        mainPageItemView = inflater.inflate(R.layout.navi_list_item, null);
        bindListItem(mainPageItemView, R.string.main_page, R.drawable.icon_hotbook);
        naviListView.addHeaderView(mainPageItemView);
        
        // Adapter rows come after the six headers, so the class at list position p is adapter row
        // p - 6.
        navigationAdapter = new NavigationClassAdapter();
        naviListView.setAdapter(navigationAdapter);

        naviListView.setOnItemClickListener(new NavigationItemClickListener(this));

        loadData();
        
        // Applies the current login state now that the view exists; onLoginChanged returns early
        // while getView() is null.
        onLoginChanged(AppUtils.isLoggedIn());

        // Registered here and removed in onDestroy, so the listener lives as long as the fragment.
        dataListener = new NavigationStatusListener(this);
        PaymentManager.getInstance().addListener(dataListener);
        
        // After a restore the fragment manager brings back every content fragment. All except the
        // saved current one are hidden so that only one page shows; the layouts' own fragments
        // (this menu, the search page) stay.
        if (savedInstanceState != null) {
            currentTag = savedInstanceState.getString("FRAGMENT_TAG");
            if (currentTag != null) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
                for (Fragment f : fragments) {//hide all fragment, except showing fragment
                    String tag = f.getTag();
                    if (!f.isInLayout() && !currentTag.equals(tag)) {
                        ft.hide(f);
                    }
                }
                ft.commit();
            }

            title = savedInstanceState.getString("TITLE");
            index = savedInstanceState.getInt("INDEX");
        }

        // A first start, or a restore that saved no tag, opens the main page (index 5).
        if (TextUtils.isEmpty(currentTag)) {
            index = 5;
            title = getString(R.string.main_page);
        }
        // On restore, currentTag already holds the saved page's tag, so switchToTag reports it as
        // shown, no transaction is committed, and the kept fragment simply stays visible.
        showPage(index, null, title);
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            navigationListener = (MainCallback) activity;
        } catch (ClassCastException e) {
            // The host activity must implement MainCallback; the rethrow names the activity in the
            // message.
            throw new ClassCastException(activity.toString() + " must implement MainCallback");
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        PaymentManager.getInstance().removeListener(dataListener);
    }
    
    /**
     * Returns true when tag is already the current page; the caller then commits nothing and the
     * transaction is dropped. Otherwise it queues hiding of the previous page's fragment on ft
     * (only if that fragment is found and visible), makes tag current and returns false, so the
     * caller adds or shows the new fragment and commits. When no tag is current yet, nothing is
     * hidden.
     */
    private boolean switchToTag(FragmentTransaction ft, String tag) {
        boolean hasShown = tag.equals(currentTag);
        if (hasShown) {
            return true;
        }
        
        if (TextUtils.isEmpty(currentTag)) {
            currentTag = tag;
        } else {
            Fragment oldFragment = getActivity().getSupportFragmentManager().findFragmentByTag(currentTag);
            if (oldFragment != null && !oldFragment.isHidden()) {
                ft.hide(oldFragment);
            }
            currentTag = tag;
        }
        return hasShown;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are read back in onActivityCreated.
        outState.putString("FRAGMENT_TAG", currentTag);
        outState.putString("TITLE", title);
        outState.putInt("INDEX", index);
    }
    
    /**
     * index 1, 2, 3 and 5 bring up the download, history, favorites and main-page fragments. Index
     * 0 only clears the marks. Any other index selects adapter row index - 6 and shows the class
     * page for obj, which must then be a ClassItem or the cast fails. The stored title changes
     * only for a non-empty argument, but setMainTitle receives the argument as given.
     */
    private void showPage(int index, Object obj, String title) {
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
        }
        navigationListener.setMainTitle(title);
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        // Every row's label marker and the adapter selection are cleared first, so only the chosen
        // row ends up marked.
        downloadItemView.findViewById(R.id.label).setVisibility(View.INVISIBLE);
        historyItemView.findViewById(R.id.label).setVisibility(View.INVISIBLE);
        favoritesItemView.findViewById(R.id.label).setVisibility(View.INVISIBLE);
        mainPageItemView.findViewById(R.id.label).setVisibility(View.INVISIBLE);
        navigationAdapter.setSelectedIndex(-1);
        this.index = index;
        switch (index) {
            case 1:
                downloadItemView.findViewById(R.id.label).setVisibility(View.VISIBLE);
                if (!switchToTag(ft, "TAG_DOWMLOAD")) {
                    // A fragment already holding this tag was hidden by an earlier switch and is
                    // shown again; a new one is created only on first use.
                    RecentDownloadFragment fragment = (RecentDownloadFragment) getActivity().getSupportFragmentManager().findFragmentByTag("TAG_DOWMLOAD");
                    if (fragment == null) {
                        fragment = RecentDownloadFragment.newInstance();
                        ft.add(R.id.content_container, fragment, "TAG_DOWMLOAD");
                    } else {
                        ft.show(fragment);
                    }
                    ft.commit();
                }
                break;
                
            case 2:
                historyItemView.findViewById(R.id.label).setVisibility(View.VISIBLE);
                if (!switchToTag(ft, "TAG_HISTORY")) {
                    RecentListenToFragment fragment = (RecentListenToFragment) getActivity().getSupportFragmentManager().findFragmentByTag("TAG_HISTORY");
                    if (fragment == null) {
                        fragment = RecentListenToFragment.newInstance();
                        ft.add(R.id.content_container, fragment, "TAG_HISTORY");
                    } else {
                        ft.show(fragment);
                    }
                    ft.commit();
                }
                break;
                
            case 3:
                favoritesItemView.findViewById(R.id.label).setVisibility(View.VISIBLE);
                if (!switchToTag(ft, "TAG_FAVORITE")) {
                    RecentCollectionFragment fragment = (RecentCollectionFragment) getActivity().getSupportFragmentManager().findFragmentByTag("TAG_FAVORITE");
                    if (fragment == null) {
                        fragment = RecentCollectionFragment.newInstance();
                        ft.add(R.id.content_container, fragment, "TAG_FAVORITE");
                    } else {
                        ft.show(fragment);
                    }
                    ft.commit();
                }
                break;
                
            case 5:
                mainPageItemView.findViewById(R.id.label).setVisibility(View.VISIBLE);
                if (!switchToTag(ft, "TAG_HOT")) {
                    HotBookFragment fragment = (HotBookFragment) getActivity().getSupportFragmentManager().findFragmentByTag("TAG_HOT");
                    if (fragment == null) {
                        fragment = HotBookFragment.newInstance();
                        ft.add(R.id.content_container, fragment, "TAG_HOT");
                    } else {
                        ft.show(fragment);
                    }
                    ft.commit();
                }
                break;
                
            case 0:
                break;
                
            default:
                // Example: with six header rows, the class at list position 8 is adapter row 2.
                navigationAdapter.setSelectedIndex(index - 6);
                ClassItem recentClass = (ClassItem) obj;
                if (ft == null) {
                    ft = getActivity().getSupportFragmentManager().beginTransaction();
                }
                // A null item, or one without an id, leaves the content page unchanged.
                if (recentClass != null && recentClass.id != null) {
                    // One class page serves every class: if it already exists for another class
                    // id, it is switched to the new class in place instead of being re-created.
                    MyClassTagFragment myClassTagFrag = (MyClassTagFragment) getActivity().getSupportFragmentManager().findFragmentByTag("TAG_CLASS");
                    if (myClassTagFrag != null) {
                        if (!recentClass.id.equals(myClassTagFrag.getClassId())) {
                            myClassTagFrag.updateClass(recentClass.id, recentClass.name, recentClass.price);
                        }
                    }
                    // When the class name differs from the stored title, it replaces both the
                    // stored title and the one just passed to setMainTitle.
                    if (navigationListener != null && !recentClass.name.equals(this.title)) {
                        this.title = recentClass.name;
                        navigationListener.setMainTitle(recentClass.name);
                    }
                    if (!switchToTag(ft, "TAG_CLASS")) {
                        if (myClassTagFrag == null) {
                            myClassTagFrag = MyClassTagFragment.newInstance(recentClass.id, recentClass.name, recentClass.price, recentClass.rpPrice);
                            ft.add(R.id.content_container, myClassTagFrag, "TAG_CLASS");
                        } else {
                            ft.show(myClassTagFrag);
                        }
                        ft.commit();
                    }
                }
                break;
        }
    }
    
    /**
     * Fills one navi_list_item row with its icon and label.
     */
    private static void bindListItem(View v, int textId, int imgId) {
        ImageView img = (ImageView) v.findViewById(R.id.listitem_image);
        TextView text = (TextView) v.findViewById(R.id.listitem_text);
        img.setImageResource(imgId);
        text.setText(textId);
    }
    
    private void loadData() {
        // The footer is added before the class list request is issued, unless a request still
        // pending shows it already.
        if (naviListView.getFooterViewsCount() == 0) {
            naviListView.addFooterView(bottomMoreView);
        }
        //request bottom data
        naviListView.setFooterDividersEnabled(false);
        
        RequestManager.getInstance().execute(new ClassListTask(this, getActivity(), new ClassListRequest()));
    }
    
    @Override
    protected final ItemInfo getPageStat() {
        // This menu supplies no page statistics item.
        return null;
    }

    @Override
    public final void onLoginChanged(boolean isLogin) {
        // Can be called before the view exists; the early return avoids findView on a missing
        // view, and onActivityCreated applies the state later.
        if (getView() == null) {
            return;
        }
        if (isLogin) {
            findView(R.id.status_unlogin).setVisibility(View.GONE);
            findView(R.id.status_login).setVisibility(View.VISIBLE);
            
            // Four requests go out: user info, then the site, channel and special data, each task
            // holding this fragment.
            RequestManager.getInstance().execute(new UserInfoTask(this, getActivity(), new UserInfoRequest()));
            
            SiteTask siteTask = new SiteTask(this, getActivity(), new MonthlyPackageRequest());
            RequestManager.getInstance().execute(siteTask);
            
            RequestManager.getInstance().execute(new ChannelTask(this, getActivity(), new ChannelResponse()));
            
            RequestManager.getInstance().execute(new SpecialTask(this, getActivity(), new SpecialRequest()));
        } else {
            // Logged out: all three badges are hidden, the profile texts are cleared, and the
            // avatar falls back to the stored or default image.
            setViewVisible(R.id.site, 0);
            setViewVisible(R.id.channel, 0);
            setViewVisible(R.id.special, 0);
            
            setTextById(R.id.level, null);
            setTextById(R.id.credits, null);
            setTextById(R.id.read_points, null);

            setTextById(R.id.nick_name, null);
            findView(R.id.status_unlogin).setVisibility(View.VISIBLE);
            findView(R.id.status_login).setVisibility(View.GONE);
            loadAvatar();
        }
    }
    
    final void loadAvatar() {
        String avatar = Settings.getHeaderUrl();
        if (TextUtils.isEmpty(avatar)) {
            avatar = "drawable://" + R.drawable.user_avatar_default;
            Settings.setHeaderUrl(avatar);
        }
        DisplayImageOptions options = new Builder().showImageOnFail(R.drawable.user_avatar_default).cacheOnDisc().cacheInMemory().build();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(avatar, (ImageView) findView(R.id.user_avatar), options);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result for request code 0 that returns RESULT_OK empties the class list and loads it
        // again; other results only go to the superclass.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            navigationAdapter.clear();
            loadData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navi_title:
                // Tapping the title opens the personal center when logged in, otherwise the login
                // screen.
                if (AppUtils.isLoggedIn()) {
                    startActivity(new Intent(getActivity(), PersonalCenterActivity.class));
                } else {
                    LoginActivity.start(getActivity());
                }
                break;
                
            default:
                break;
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if (AppUtils.isLoggedIn()) {
            setTextById(R.id.nick_name, AppConfig.getNickName());
        }

        // The avatar is reloaded on every resume, so a changed picture shows after returning.
        loadAvatar();
        
        // postRefresh fires once per fragment instance, on the first resume.
        if (navigationListener != null && !notified) {
            notified = true;
            navigationListener.postRefresh();
        }
    }
    
    private void setTextById(int id, String text) {
        ((TextView) findView(id)).setText(text);
    }
    
    /**
     * count 0 hides the view with GONE; any other value, negatives included, shows it.
     */
    private void setViewVisible(int id, int count) {
        TextView tv = (TextView) findView(id);
        if (count == 0) tv.setVisibility(View.GONE);
        else tv.setVisibility(View.VISIBLE);
    }
}
