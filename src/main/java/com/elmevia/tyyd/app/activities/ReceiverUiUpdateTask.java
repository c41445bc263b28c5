/*
 * Runnable holding a LoginStateReceiver. When run, it first tells the receiver's MainActivity that
 * the login state changed, then reinitialises the order manager.
 */
package com.elmevia.tyyd.app.activities;

import com.elmevia.tyyd.dz.j1bd1.http.request.OrderManager;

final class ReceiverUiUpdateTask implements Runnable {
    final LoginStateReceiver receiver;

    ReceiverUiUpdateTask(final LoginStateReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        receiver.mainActivity.notifyLoginStateChanged();
        OrderManager.getInstance().init();
    }
}
