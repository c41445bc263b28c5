package com.elmevia.tyyd.audiobook.settings;

/**
 * Phone and device identity of this install, see AppUtils.getAccountInfo. Empty strings when unknown.
 */
public final class AccountInfo {
	public String mobile = "";
	public String imsi = "";
	public String pno = "";
}
