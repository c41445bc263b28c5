/*
 * Builds the home list in onActivityCreated, adding the banner pager and the entry row as headers
 * before the adapter, then starts two independent requests whose callbacks fill the banners and
 * the lists. Banner turning runs on the fragment's Handler: each lifecycle, visibility or menu
 * change calls scheduleBanner, which cancels any pending turn and posts a new one only while the
 * page can be seen. Row buttons and row taps resolve the row to a CategoryBook through bookOf
 * before acting. The network-error image is inflated from a stub on the first failure and retries
 * through loadData.
 */
package com.elmevia.tyyd.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.elmevia.tyyd.app.activities.AuthorSeriesProductActivity;
import com.elmevia.tyyd.app.activities.DownloadSelectionActivity;
import com.elmevia.tyyd.app.activities.FeaturesPackActivity;
import com.elmevia.tyyd.app.activities.PlayerActivity;
import com.elmevia.tyyd.app.activities.TopicActivity;
import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.BannerRequest;
import com.elmevia.tyyd.audiobook.network.CategoryBook;
import com.elmevia.tyyd.audiobook.network.HotBookRequest;
import com.elmevia.tyyd.audiobook.network.RequestLauncher;
import com.elmevia.tyyd.audiobook.network.RequestManager;
import com.elmevia.tyyd.dz.j1bd1.adapters.downloaded.ListItem;
import com.elmevia.tyyd.dz.j1bd1.adapters.viewpager.ImageRecommendAdapter;
import com.elmevia.tyyd.dz.j1bd1.http.response.ItemInfo;
import com.elmevia.tyyd.dz.j1bd1.play.data.Book;
import com.elmevia.tyyd.dz.j1bd1.widgets.MiniPlayerParentLayout;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;
import com.elmevia.tyyd.play.PlaybackManager;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView.OnActionClickListener;

import java.util.ArrayList;

/**
 * The home page: a banner pager above the recommended lists (featured books, tags, and book
 * groups with a "more" row), with the entries to the topics and the feature packs between them. A
 * row's author line lists the author's products. The banners turn every few seconds while the
 * page is shown and the menu is closed.
 */
public class HotBookFragment extends BaseFragment implements OnActionClickListener, AdapterView.OnItemClickListener, View.OnClickListener {
	ActionSlideExpandableListView listView;
	HotBookAdapter adapter;
	ViewPager bannerPager;
	ImageRecommendAdapter bannerAdapter;
	ImageView error;
	/**
	 * Posts the delayed banner turns; the same instance is also used to cancel them.
	 */
	final Handler handler = new Handler();
	/**
	 * The turn posted by scheduleBanner, kept as a single instance so removeCallbacks can find it.
	 */
	private final Runnable bannerScroll = new BannerScrollTask(this);
	/**
	 * Set by setMenuOpened; while it is true, no turn is scheduled.
	 */
	private boolean menuOpened;

	public static HotBookFragment newInstance() {
		HotBookFragment fragment = new HotBookFragment();
		Bundle args = new Bundle();
		args.putInt("LayoutID", R.layout.page_expandable_list_with_empty);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView = (ActionSlideExpandableListView) findView(R.id.listview);
		listView.setEmptyView(findView(R.id.empty_view));
		bannerPager = new ViewPager(getActivity());
		// banners are 8:3
		bannerPager.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				getResources().getDisplayMetrics().widthPixels * 3 / 8));
		bannerPager.setOnTouchListener(new BannerTouchListener(this));
		// Headers are added before setAdapter, because ListView expects its header views to be in
		// place before the adapter is attached.
		listView.addHeaderView(bannerPager, null, false);
		View entries = LayoutInflater.from(getActivity()).inflate(R.layout.hot_book_entries, listView, false);
		entries.findViewById(R.id.topic_entry).setOnClickListener(this);
		entries.findViewById(R.id.features_pack_entry).setOnClickListener(this);
		listView.addHeaderView(entries, null, false);
		adapter = new HotBookAdapter(this, getActivity(), listView);
		adapter.startLoading();
		listView.setAdapter(adapter);
		// The cover image and the author line are registered as action views, so taps on them
		// reach onClick(View, int).
		listView.setItemActionListener(this, R.id.item_image, R.id.text_3);
		listView.setOnItemClickListener(this);
		loadData();
	}

	final void loadData() {
		// The banner and book requests run independently; either may finish first, and each
		// callback updates only its own part.
		RequestManager.getInstance().execute(new BannerCallback(this, getActivity(), new BannerRequest()));
		RequestManager.getInstance().execute(new HotBookCallback(this, getActivity(), new HotBookRequest()));
	}

	/** A null list still shows the two built-in banners. */
	final void showBanners(ArrayList banners) {
		// A new adapter is made on each call, so a reload replaces the old banners entirely.
		bannerAdapter = new ImageRecommendAdapter();
		bannerAdapter.loadBanners(getActivity(), banners);
		bannerPager.setAdapter(bannerAdapter);
		// Scheduling reads bannerAdapter, so it must come after the assignment above.
		scheduleBanner();
	}

	final void showNetworkError() {
		// The stub is inflated only once; later calls reuse the same image.
		if (error == null) {
			ViewStub stub = (ViewStub) findView(R.id.network_error_stub);
			if (stub != null) {
				stub.setLayoutResource(R.layout.error_image);
				error = (ImageView) stub.inflate();
			}
		}
		// The empty view is hidden so only the error image shows; HotBookRetryListener reverses
		// this.
		listView.getEmptyView().setVisibility(View.GONE);
		error.setImageResource(R.drawable.bg_wuwangluo);
		error.setVisibility(View.VISIBLE);
		error.setOnClickListener(new HotBookRetryListener(this));
	}

	/** The side menu opened or closed over this page: the banners stop or turn again. */
	public void setMenuOpened(boolean opened) {
		menuOpened = opened;
		scheduleBanner();
	}

	final void scheduleBanner() {
		// Removing first keeps at most one turn pending, however often this is called.
		handler.removeCallbacks(bannerScroll);
		// A turn needs at least two banners and a page that is resumed, not hidden and not under
		// the menu, so a single banner never turns. The delay is 5000 ms.
		if (!menuOpened && isResumed() && !isHidden() && bannerAdapter != null && bannerAdapter.getCount() > 1) {
			handler.postDelayed(bannerScroll, 5000L);
		}
	}

	final void openCurrentBanner() {
		// The guard means a tap before the banners load, or on an empty set, opens nothing.
		if (bannerAdapter != null && bannerAdapter.getCount() > 0) {
			bannerAdapter.openBanner(getActivity(), bannerPager.getCurrentItem());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		scheduleBanner();
	}

	@Override
	public void onPause() {
		// Pending turns are cancelled on pause; onResume schedules them again.
		handler.removeCallbacks(bannerScroll);
		super.onPause();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		scheduleBanner();
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(bannerScroll);
		// The adapter stays null when onActivityCreated never ran.
		if (adapter != null) {
			adapter.release();
		}
		super.onDestroy();
	}

	/** The book of a row; the row-button listener counts rows without the headers (banners, entries), the list with them. */
	private static CategoryBook bookOf(Object row) {
		// Only rows wrapping a CategoryBook count as books; any other row, including null, gives
		// null.
		if (row instanceof ListItem && ((ListItem) row).value instanceof CategoryBook) {
			return (CategoryBook) ((ListItem) row).value;
		}
		return null;
	}

	@Override
	public final void onClick(View view, int position) {
		CategoryBook item = bookOf(adapter.getItem(position));
		// A row without a book or without an id gets an error toast instead of an action.
		if (item == null || TextUtils.isEmpty(item.id)) {
			ToastHelper.makeText(getActivity(), R.string.data_err_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		switch (view.getId()) {
			case R.id.item_image: {
				// There is no playback without a mini-player parent to animate the cover into.
				MiniPlayerParentLayout layout = MiniPlayerParentLayout.findParent(view);
				if (layout != null) {
					layout.playAddAnimation(item.coverUrl, view);
					Book book = new Book(item.id);
					book.name = item.name;
					book.coverUrl = item.coverUrl;
					PlaybackManager.play(getActivity(), book);
				}
				break;
			}
			case R.id.more_download:
				DownloadSelectionActivity.start(getActivity(), new Book(item.id));
				break;
			case R.id.more_favorite:
				RequestLauncher.collectBook(getActivity(), item.id);
				break;
			case R.id.more_detail:
				PlayerActivity.start(getActivity(), item.id, 0);
				break;
			case R.id.more_share:
				shareHelper.onShare(item.id, item.name);
				break;
			case R.id.text_3: // the author line; the author's name names the author to the server
				startActivity(new Intent(getActivity(), AuthorSeriesProductActivity.class)
						.putExtra("authorId", item.author).putExtra("authorName", item.author));
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View view) {
		// Only the two entry views use this listener, so anything other than the topic entry is
		// the feature-pack entry.
		if (view.getId() == R.id.topic_entry) {
			startActivity(new Intent(getActivity(), TopicActivity.class));
		} else {
			FeaturesPackActivity.start(getActivity());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CategoryBook item = bookOf(parent.getItemAtPosition(position));
		// Rows without a book or an id do nothing.
		if (item != null && !TextUtils.isEmpty(item.id)) {
			PlayerActivity.start(getActivity(), item.id, 0);
		}
	}

	@Override
	protected final ItemInfo getPageStat() {
		ItemInfo info = new ItemInfo();
		info.id = "hot_book";
		return info;
	}
}
