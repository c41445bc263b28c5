/*
 * Applies the user info reply to the navigation fragment. Level, credits, read points and nickname
 * are written into their views. Read points and credits are stored in ServiceInfoManager, the
 * nickname in AppConfig and the header URL in Settings, and then loadAvatar runs. A failure only
 * calls loadAvatar, and both paths return early once the fragment's view is gone.
 */
package com.elmevia.tyyd.app.fragment;

import android.app.Activity;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.dz.j1bd1.config.AppConfig;
import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.audiobook.network.UserInfoRequest;
import com.elmevia.tyyd.dz.j1bd1.http.request.ServiceInfoManager;
import com.elmevia.tyyd.audiobook.settings.Settings;

final class UserInfoTask extends BaseCallback {
	final NavigationBarFragment fragment;

	UserInfoTask(NavigationBarFragment fragment, Activity activity, HttpRequest resp) {
		super(activity, resp);
		this.fragment = fragment;
	}

	@Override
	protected final void onSuccess(HttpRequest resp) {
		if (fragment.getView() == null)
			return;
		UserInfoRequest succ = (UserInfoRequest) resp;
		NavigationBarFragment.updateText(fragment, R.id.level, succ.userInfo.level);
		NavigationBarFragment.updateText(fragment, R.id.credits, succ.userInfo.credits);
		NavigationBarFragment.updateText(fragment, R.id.read_points, succ.userInfo.readPoints);
		// Read points and credits pass through Integer.valueOf before being stored as ints.
		ServiceInfoManager.getInstance().setReadPoints(Integer.valueOf(succ.userInfo.readPoints).intValue());
		ServiceInfoManager.getInstance().setCredits(Integer.valueOf(succ.userInfo.credits).intValue());
		AppConfig.setNickName(succ.userInfo.nickName);
		// The nickname shown is read back from AppConfig after being set, not taken from the
		// response directly.
		NavigationBarFragment.updateText(fragment, R.id.nick_name, AppConfig.getNickName());
		Settings.setHeaderUrl(succ.userInfo.headerUrl);
		// loadAvatar is called only after the new header URL has been stored.
		fragment.loadAvatar();
	}

	@Override
	protected final void onFailure(HttpRequest resp) {
		if (fragment.getView() == null)
			return;
		fragment.loadAvatar();
	}
}
