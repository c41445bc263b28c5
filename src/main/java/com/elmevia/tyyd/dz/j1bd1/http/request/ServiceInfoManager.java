/*
 * Caches read points and credits as nullable Integers, where null means not yet known.
 * fetchReadPoints() and fetchCredits() answer the given listener at once from the cache; when the
 * value is unknown, they call reload(), whose success sets both values through the setters. The
 * setters broadcast to every live registered listener, so a caller of a fetch method only hears
 * the reloaded value if it is also registered.
 */
package com.elmevia.tyyd.dz.j1bd1.http.request;

import android.os.Handler;
import android.os.Looper;

import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.audiobook.network.RequestManager;
import com.elmevia.tyyd.audiobook.network.UserInfoRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the user's read points (type 1) and credits (type 2) and tells weakly held listeners when
 * they change. Unknown values are fetched with UserInfoRequest.
 */
public class ServiceInfoManager {
	private static ServiceInfoManager instance;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Holds WeakReferences, so registering does not keep a listener reachable. Cleared references
	 * are dropped in removeListener().
	 */
	private final List listeners = new ArrayList();
	private Integer readPoints, credits;

	public static synchronized ServiceInfoManager getInstance() {
		if (instance == null) {
			instance = new ServiceInfoManager();
		}
		return instance;
	}

	public final void addListener(ServiceValueListener listener) {
		// Removing first keeps each listener in the list once, and it also purges cleared
		// references.
		removeListener(listener);
		listeners.add(new WeakReference(listener));
	}

	public final void removeListener(ServiceValueListener listener) {
		for (Iterator i = listeners.iterator(); i.hasNext();) {
			ServiceValueListener l = (ServiceValueListener) ((WeakReference) i.next()).get();
			// Matches with equals(), not identity.
			if (l == null || l.equals(listener))
				i.remove();
		}
	}

	public final void fetchReadPoints(ServiceValueListener listener) {
		// A cached value goes only to this listener, not to the registered ones.
		if (readPoints != null)
			listener.onValueChanged(1, readPoints.intValue());
		else
			reload();
	}

	public final void fetchCredits(ServiceValueListener listener) {
		if (credits != null)
			listener.onValueChanged(2, credits.intValue());
		else
			reload();
	}

	public final void setReadPoints(int value) {
		readPoints = Integer.valueOf(value);
		notifyListeners(1, value);
	}

	public final void setCredits(int value) {
		credits = Integer.valueOf(value);
		notifyListeners(2, value);
	}

	private void notifyListeners(int type, int value) {
		// Iterates over a copy so that a listener may add or remove listeners during the callback.
		// Cleared references are skipped here but stay in the list.
		for (Iterator i = new ArrayList(listeners).iterator(); i.hasNext();) {
			ServiceValueListener l = (ServiceValueListener) ((WeakReference) i.next()).get();
			if (l != null)
				l.onValueChanged(type, value);
		}
	}

	// Reads both values from the user info; a failure leaves them unknown.
	public final void reload() {
		RequestManager.getInstance().execute(new BaseCallback(handler, new UserInfoRequest()) {
			@Override
			protected void onSuccess(HttpRequest response) {
				UserInfoRequest request = (UserInfoRequest) response;
				// Read points are set before credits, so listeners get a type 1 call followed by a
				// type 2 call.
				setReadPoints(Integer.parseInt(request.userInfo.readPoints));
				setCredits(Integer.parseInt(request.userInfo.credits));
			}

			@Override
			protected void onFailure(HttpRequest response) {
			}
		});
	}

}
