/*
 * Forwards each lock screen event code to the static LockScreenActivity.handleEvent, along with
 * the activity this listener was created for.
 */
package com.elmevia.tyyd.app.activities;

import com.elmevia.tyyd.dz.j1bd1.settings.LockScreenEventListener;

final class LockScreenListener implements LockScreenEventListener {
    final LockScreenActivity activity;

    LockScreenListener(LockScreenActivity lockScreenActivity) {
        super();
        activity = lockScreenActivity;
    }

    @Override
    public final void onLockScreenEvent(int i) {
        LockScreenActivity.handleEvent(activity, i);
    }
}
