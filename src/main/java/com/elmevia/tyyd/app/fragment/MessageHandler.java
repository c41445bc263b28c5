/*
 * Dispatches two message codes on the thread of the Looper it was created with: 0 shows obj as a
 * short toast, and 1 asks MyClassFragment to load page 1 for the tag string in obj.
 */
package com.elmevia.tyyd.app.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.elmevia.tyyd.dz.j1bd1.widgets.ToastHelper;

final class MessageHandler extends Handler {
    final MyClassFragment fragment;

    MessageHandler(MyClassFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            ToastHelper.makeText(fragment.getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else if (msg.what == 1) {
            MyClassFragment.loadPage(fragment, (String) msg.obj, 1);
        }
    }
}
