package com.elmevia.tyyd.dz.j1bd1.listeners;

/** A page that follows the login state; MainActivity tells every such fragment when it changes. */
public interface LoginStateListener {
	void onLoginChanged(boolean isLogin);
}
