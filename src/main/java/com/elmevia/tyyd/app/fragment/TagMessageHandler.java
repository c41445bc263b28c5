/*
 * Handler that does MyClassTagFragment work by message code. Code 0 shows msg.obj as a short
 * toast, code 1 loads the page number in msg.obj for the current classId, and code 2 queries
 * OrderManager with type 8 for that class. Other codes do nothing.
 */
package com.elmevia.tyyd.app.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.elmevia.tyyd.dz.j1bd1.http.request.OrderManager;
import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;

final class TagMessageHandler extends Handler {
	final MyClassTagFragment fragment;

	TagMessageHandler(MyClassTagFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			ToastHelper.makeText(fragment.getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
		} else if (msg.what == 1) {
			// For code 1, msg.obj must be an Integer, or the cast throws.
			int page = (Integer) msg.obj;
			fragment.loadPage(fragment.classId, page);
		} else if (msg.what == 2) {
			OrderManager.getInstance().queryOrdersByType(8, fragment.classId);
		}
	}
}
