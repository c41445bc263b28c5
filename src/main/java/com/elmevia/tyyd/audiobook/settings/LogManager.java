/*
 * Formats playback and download events as one-line JSON records ending in CRLF and appends them to
 * a filelog file in the app's files directory. uploadCachedLogs later moves that log into a
 * filecache file and sends it with LogUploadRequest. appendLog and uploadCachedLogs hold the same
 * lock, so a write never interleaves with an upload's file moves and deletes.
 */
package com.elmevia.tyyd.audiobook.settings;

import android.content.Context;
import android.text.TextUtils;

import com.elmevia.tyyd.audiobook.TytsApplication;
import com.elmevia.tyyd.audiobook.network.LogUploadRequest;
import com.elmevia.tyyd.audiobook.network.RequestManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogManager {
	
	private static Object lock = new Object();
	
	private static String networkCode(NetworkType networkType) {
		// WIFI maps to wf, MOBILE to mb, and any other type to no.
		String netStr = "no";
		
		switch(networkType) {
		
		case WIFI:
			netStr = "wf";
			break;
			
		case MOBILE:
			netStr = "mb";
			break;
			
		default:
			break;
		}
		
		return netStr;
	}
	
	public static String formatOnlineEntry(String fileName, long startTime, 
			long endTime, int bitRate, NetworkType networkType, boolean olMode,
			int qualityLevel) {
		String log = null;
		
		// No record is made unless the end is after the start: a start of 1000 and an end of 1000
		// return null, which appendLog ignores.
		if (endTime > startTime) {
			try {
				JSONObject logInfo = new JSONObject();
				logInfo.put("a", "p");
				logInfo.put("f", fileName);
				Date timestamp = new Date(startTime);
				DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				logInfo.put("t", dateFormat.format(timestamp));
				// Reuses the Date for the end time, formatted in the device's default time zone
				// like t.
				timestamp.setTime(endTime);
				logInfo.put("t2", dateFormat.format(timestamp));
				logInfo.put("b", bitRate);
				logInfo.put("n", networkCode(networkType));
				logInfo.put("i", olMode ? "onl" : "offl");
				logInfo.put("v", qualityLevel);
				
				log = logInfo.toString() + "\r\n";
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return log;
	}
	
	public static String formatDownloadEntry(String fileName, long startTime, 
			long spentTime, int bitRate, NetworkType networkType) {
		String log = null;
		
		// Only a zero duration is skipped; a negative spentTime still produces a record.
		if(spentTime != 0) {
			JSONObject logInfo = new JSONObject();
			
			try {
				logInfo.put("a", "d");
				logInfo.put("f", fileName);
				Date timestamp = new Date(startTime);
				DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				logInfo.put("t", dateFormat.format(timestamp));
				logInfo.put("s", spentTime);
				logInfo.put("b", bitRate);
				logInfo.put("n", networkCode(networkType));
				
				log = logInfo.toString() + "\r\n";
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return log;
	}
	

	public static void appendLog(String log) {
		if (TextUtils.isEmpty(log)) {
			return;
		}
		
		synchronized (lock) {
			
			FileWriter writer = null;
			
			try {
				writer = openLogWriter();
				
				if(writer != null) {
					writer.write(log);
					writer.flush();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					writer.close();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private static FileWriter openLogWriter() {
		File logFile = new File(getLogPath(TytsApplication.getInstance()));
		FileWriter writer = null;
		
		try {
			if (!logFile.exists()) {
				logFile.createNewFile();
			}
			// Append mode keeps earlier records. On IOException the writer stays null and
			// appendLog writes nothing.
			writer = new FileWriter(logFile, true);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return writer;
	}
	
	private static String getLogPath(Context context) {
		return context.getFilesDir() + "/" + "filelog";
	}
	
	public static void uploadCachedLogs(Context context) {
		if (AppUtils.getNetworkType(context) == NetworkType.OFFLINE) {
			return;
		}
		
		synchronized (lock) {
			String cachePath = context.getFilesDir() + "/" + "filecache";
			String logPath = getLogPath(context);
			File cacheFile = new File(cachePath);
			File logFile = new File(logPath);
			boolean shouldUploadLog = false;
			boolean cachedLogReady = false;
			
			// There is nothing to send when both files are missing or empty.
			if ((!logFile.exists() || logFile.length() <= 0) &&
					(!cacheFile.exists() || cacheFile.length() <= 0)) {
				return;
			}
			
			if (cacheFile.exists() && cacheFile.length() > 0) {
				if(!logFile.exists() || logFile.length() <= 0) {
					cachedLogReady = true;
					shouldUploadLog = true;
					
				} else if (cacheFile.length() + logFile.length() > 500*1024
						&& AppUtils.getNetworkType(TytsApplication.getInstance()) == NetworkType.MOBILE) {
					// On mobile, with more than 500*1024 = 512000 bytes combined (for example 300
					// KB cached plus 250 KB logged), the old cache is discarded and only the
					// current log is sent.
					shouldUploadLog = true;
					cacheFile.delete();
					cachedLogReady = AppUtils.moveFile(logFile, cacheFile);
					
				} else {
					// If the append fails, cachedLogReady stays false. The log is then kept for a
					// later run, and only the existing cache is sent.
					cachedLogReady = AppUtils.appendFile(logFile, cacheFile);
					shouldUploadLog = true;
				}
				
			} else {
				shouldUploadLog = false;
				// A successful move also leads to an upload, because the early return below needs
				// both flags to be false.
				cachedLogReady = AppUtils.moveFile(logFile, cacheFile);
			}
			
			if (cachedLogReady == false && !shouldUploadLog && cacheFile.exists()) {
				cacheFile.delete();
			}
			
			if(cachedLogReady && logFile.exists()) {
				// If the log cannot be deleted, the method stops without sending, so records
				// already copied into the cache are not merged in again next time.
				if(!logFile.delete()) {
					return;
				}
			}
			
			if(!cachedLogReady && !shouldUploadLog) {
				return;
			}
			
			String logContent = AppUtils.readFile(cacheFile);
			// The cache is deleted before the request is sent, and LogUploadHandler ignores the
			// outcome, so the content survives only in the request.
			if (cacheFile.exists()) {
				cacheFile.delete();
			}
			
			RequestManager.getInstance().execute(
					new LogUploadHandler(TytsApplication.getInstance()
							.getHandler(), new LogUploadRequest(
							logContent)));
		}
	}
}
