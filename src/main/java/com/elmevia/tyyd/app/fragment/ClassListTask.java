package com.elmevia.tyyd.app.fragment;

import android.app.Activity;
import android.util.Log;

import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.ClassListRequest;
import com.elmevia.tyyd.audiobook.network.HttpResponse2;

final class ClassListTask extends BaseCallback {
	final NavigationBarFragment fragment;

	ClassListTask(NavigationBarFragment fragment, Activity activity, HttpResponse2 resp) {
		super(activity, resp);
		this.fragment = fragment;
	}

	@Override
	protected final void onSuccess(HttpResponse2 resp) {
		if (fragment.getView() == null)
			return;
		Log.e("devlog", "GetClassListInfo");
		fragment.navigationAdapter.setData(((ClassListRequest) resp).items);
		fragment.naviListView.removeFooterView(fragment.bottomMoreView);
	}

	@Override
	protected final void onFailure(HttpResponse2 resp) {
		if (fragment.getView() == null)
			return;
		fragment.naviListView.removeFooterView(fragment.bottomMoreView);
	}
}
