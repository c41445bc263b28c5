package com.elmevia.tyyd.dz.j1bd1.http.request;

/**
 * Gets a changed account value: type 1 = read points, type 2 = credits.
 */
public interface ServiceValueListener {
	void onValueChanged(int type, int value);
}
