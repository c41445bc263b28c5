/*
 * Appends text to log files and rate-limits flushes with one timestamp shared across the process.
 * The caller supplies the lock, so writers of one file must share the same lock object.
 */
package com.elmevia.tyyd.dz.j1bd1.http.response;

import android.text.TextUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public final class FileLogWriter {
	private static long lastWriteTime = 0L;

	// True at most once every ten minutes
	public static boolean isFlushDue() {
		// lastWriteTime starts at 0, so the first call always returns true, and the timestamp
		// resets only when true is returned.
		long now = System.currentTimeMillis();
		if (now - lastWriteTime > 600000L) {
			lastWriteTime = now;
			return true;
		}
		return false;
	}

	/**
	 * Null or empty lines are skipped. Text is written exactly as given, with no newline added.
	 * Errors are printed and swallowed, so callers never see a failure.
	 */
	public static void appendLine(Object lock, String line, String path) {
		if (!TextUtils.isEmpty(line)) {
			synchronized (lock) {
				FileWriter out = null;
				try {
					out = openFile(path);
					if (out != null) {
						out.write(line);
						out.flush();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (out != null) {
							out.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Returns null when the file cannot be created or opened, and appendLine then skips the write.
	 */
	private static FileWriter openFile(String path) {
		FileWriter fileWriter = null;
		File file = new File(path);
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			// Append mode keeps existing content, so each call adds to the end of the file.
			fileWriter = new FileWriter(file, true);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return fileWriter;
	}
}
