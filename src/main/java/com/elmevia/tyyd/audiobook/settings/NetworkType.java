package com.elmevia.tyyd.audiobook.settings;

/**
 * Kind of the active network connection, see AppUtils.getNetworkType.
 */
public enum NetworkType {
	OFFLINE, WIFI, MOBILE
}
