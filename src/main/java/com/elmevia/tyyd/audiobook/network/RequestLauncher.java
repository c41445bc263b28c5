/*
 * Provides static entry points that each build a request, wrap it in the matching callback, and
 * hand the pair to the shared RequestManager instance. Collect and uncollect first send users who
 * are not logged in to LoginActivity instead of calling the server. collectBook chooses between
 * collecting and uncollecting from CollectManager's local state. The login paths gather mobile,
 * IMSI and pno from AppUtils.getAccountInfo, and LoginCallback calls back into reportLogin after a
 * successful login.
 */
package com.elmevia.tyyd.audiobook.network;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.elmevia.tyyd.audiobook.TytsApplication;
import com.elmevia.tyyd.app.activities.LoginActivity;
import com.elmevia.tyyd.dz.j1bd1.config.AppConfig;
import com.elmevia.tyyd.dz.j1bd1.http.response.LoginInfoRequest;
import com.elmevia.tyyd.dz.j1bd1.http.response.SwitchRequest;
import com.elmevia.tyyd.audiobook.settings.AccountInfo;
import com.elmevia.tyyd.audiobook.settings.AppUtils;
import com.elmevia.tyyd.audiobook.settings.CollectManager;
import com.umeng.analytics.MobclickAgent;

/**
 * Access network(http)
 * 
 */
public final class RequestLauncher {

	public static void sendBookRequest(Handler handler, String bookId,
			String chapterId, String nownetType) {
		RequestManager.getInstance()
				.execute(new ListenRecordCallback(handler,
						new ListenRecordRequest(bookId, chapterId, nownetType)));
	}

	public static void collectBook(final Activity context, final String bookId) {
		if (!AppUtils.isLoggedIn()) {
			LoginActivity.start(context);
		} else if (CollectManager.isCollected(bookId)) {
			// The book is already collected locally, so this call removes it instead, passing no
			// OnRequestDoneListener.
			uncollectBook(context, bookId, null);
		} else {
			RequestManager.getInstance().execute(
					new CollectBookCallback(context, new CollectRequest(bookId)));
		}
	}

	public static void uncollectBook(Activity context, String bookId,
			OnRequestDoneListener li) {
		if (!AppUtils.isLoggedIn()) {
			LoginActivity.start(context);
		} else {
			RequestManager.getInstance()
					.execute(new UncollectCallback(context,
							new DeleteCollectRequest(bookId), li));
		}
	}

	public static void reportLogin() {
		MobclickAgent.onEvent(TytsApplication.getInstance(), "login");
		SwitchRequest.isLogEnabled(LoginInfoRequest.PATH);
	}

	public static void sendCountRequest(Handler handler, String bookId,
			String endTime, int num) {
		// Without a stored user name, nothing is sent and the handler is never involved.
		if (!TextUtils.isEmpty(AppConfig.getUserName())) {
			RequestManager.getInstance().execute(
					new HandlerRequestCallback(handler, new CountRequest(
							bookId, endTime, num)));
		}
	}

	public static void sendUserRequest(Context context, String userName,
			String password) {
		AccountInfo accountInfo = AppUtils.getAccountInfo(context);
		// new Handler() binds to the calling thread's Looper. It throws on a thread without a
		// Looper, so this must be called from one that has one, such as the main thread.
		RequestManager.getInstance()
				.execute(new UserRequestCallback(new Handler(),
						new LoginRequest(userName, password, accountInfo.mobile, accountInfo.imsi, accountInfo.pno)));
	}


	public static void submitLoginRequest(Activity context, String ruId,
			String userName, String password) {
		AccountInfo accountInfo = AppUtils.getAccountInfo(context);
		// The arguments go to UserRequest as ruId, password, userName, which is not this method's
		// parameter order.
		UserRequest userRequest = new UserRequest(ruId, password, userName, accountInfo.mobile, accountInfo.imsi, accountInfo.pno);
		RequestManager.getInstance().execute(new LoginCallback(context, userRequest));
	}
}
