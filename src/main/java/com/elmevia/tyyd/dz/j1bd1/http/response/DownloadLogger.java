/*
 * Appends download log text to filelog_download in the app's files directory through
 * FileLogWriter. Writes are serialized by this class's own lock, and checkEnabled looks up the
 * switch stored under DownloadInfoRequest.PATH.
 */
package com.elmevia.tyyd.dz.j1bd1.http.response;

import com.elmevia.tyyd.audiobook.TytsApplication;

public final class DownloadLogger {
	private static Object lock = new Object();
	
	public static String readLog() {
		checkEnabled();
		return null;
	}
	
	public static void writeLog(String contents) {
		FileLogWriter.appendLine(lock, contents, TytsApplication.getInstance().getFilesDir() + "/filelog_download");
	}
	
	public static void checkEnabled() {
		SwitchRequest.isLogEnabled(DownloadInfoRequest.PATH);
	}
}
