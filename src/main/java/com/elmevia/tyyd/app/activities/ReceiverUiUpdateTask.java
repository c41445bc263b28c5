package com.elmevia.tyyd.app.activities;

import com.elmevia.tyyd.dz.j1bd1.http.request.OrderManager;

final class ReceiverUiUpdateTask implements Runnable {
    final MainNetworkReceiver receiver;

    ReceiverUiUpdateTask(final MainNetworkReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        receiver.mainActivity.notifyLoginStateChanged();
        OrderManager.getInstance().init();
    }
}
