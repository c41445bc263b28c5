/*
 * Posted work that reloads MyClassFragment through its static reload method when run.
 */
package com.elmevia.tyyd.app.fragment;

final class RefreshRunnable implements Runnable {
    final MyClassFragment fragment;

    RefreshRunnable(MyClassFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        MyClassFragment.reload(fragment);
    }
}
