package com.elmevia.tyyd.dz.j1bd1.settings;

/** Receives the lock screen's event codes (unlock, play/pause, next, previous). */
public interface LockScreenEventListener {
	void onLockScreenEvent(int event);
}
