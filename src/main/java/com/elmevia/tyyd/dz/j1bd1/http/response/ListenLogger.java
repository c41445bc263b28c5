/*
 * Appends listen log text to filelog_listen in the app's files directory, serialized by its own
 * lock. checkEnabled uses ClickBookInfoRequest.PATH as the switch key.
 */
package com.elmevia.tyyd.dz.j1bd1.http.response;

import com.elmevia.tyyd.audiobook.TytsApplication;

public final class ListenLogger {
	private static Object lock = new Object();

	public static String readLog() {
		checkEnabled();
		return null;
	}
	
	public static void writeLog(String contents) {
		FileLogWriter.appendLine(lock, contents, TytsApplication.getInstance().getFilesDir() + "/filelog_listen");
	}
	
	public static void checkEnabled() {
		SwitchRequest.isLogEnabled(ClickBookInfoRequest.PATH);
	}
}
