package com.elmevia.tyyd.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.elmevia.tyyd.dz.j1bd1.http.response.ItemInfo;
import com.elmevia.tyyd.dz.j1bd1.listeners.LoginStateListener;
import com.umeng.analytics.MobclickAgent;

/**
 * Base of the main screen's pages: inflates the layout named by the "LayoutID" argument, keeps the
 * host as share target, reports page views like BaseActivity (pages are hidden, not paused, so
 * hiding counts as leaving) and asks for the next page when a list is scrolled to its last row.
 */
public abstract class BaseFragment extends Fragment implements LoginStateListener, AbsListView.OnScrollListener {
	protected ShareListener shareHelper;

	/** Page id for statistics; null or an empty id is not counted. */
	protected abstract ItemInfo getPageStat();

	/** Pages that show nothing of the user ignore the login state. */
	@Override
	public void onLoginChanged(boolean isLogin) {
	}

	/** Loads the next page of the list whose view id is given; pages without paging have none. */
	protected void loadMore(int id) {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof ShareListener) {
			shareHelper = (ShareListener) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(getArguments().getInt("LayoutID"), container, false);
	}

	public final View findView(int id) {
		View root = getView();
		return root == null ? null : root.findViewById(id);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isHidden()) {
			trackPage(true);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (!isHidden()) {
			trackPage(false);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (isResumed()) {
			trackPage(!hidden);
		}
	}

	private void trackPage(boolean start) {
		ItemInfo info = getPageStat();
		if (info != null && info.hasId()) {
			if (start) {
				MobclickAgent.onPageStart(info.id);
			} else {
				MobclickAgent.onPageEnd(info.id);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (view.getLastVisiblePosition() == view.getCount() - 1) {
			loadMore(view.getId());
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
