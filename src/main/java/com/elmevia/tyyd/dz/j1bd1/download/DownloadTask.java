/*
 * Holds one chapter download: the book and chapter data that add() copies in, the state that
 * download() moves it through, and the file details it fills in. toJson() and fromJson()
 * round-trip every field. DownloadManager uses them both for storage in SharedPreferences and for
 * the snapshots it posts to listeners.
 */
package com.elmevia.tyyd.dz.j1bd1.download;

import org.json.JSONException;
import org.json.JSONObject;

/** The download of one chapter, persisted as JSON by DownloadManager. */
public final class DownloadTask {
	/**
	 * A JSON entry without a state reads back as 0 through optInt(), which is STATE_WAITING.
	 */
	public static final int STATE_WAITING = 0;
	public static final int STATE_RUNNING = 1;
	public static final int STATE_FAILED = 3;
	public static final int STATE_DONE = 4;

	public String bookId;
	public String bookName;
	public String coverUrl;
	public String chapterId;
	public String chapterName;
	public String url;
	public int duration;
	public float price;
	public int payType;
	public int state;
	public String filePath;
	public long size;
	public long downloaded;
	public long updateTime;

	/**
	 * Copies only the fields that a download changes, so a listener can refresh its own copy from
	 * a posted snapshot and keep the book and chapter data.
	 */
	public final void update(DownloadTask other) {
		state = other.state;
		filePath = other.filePath;
		size = other.size;
		downloaded = other.downloaded;
		updateTime = other.updateTime;
	}

	/**
	 * Example: book "b1" and chapter "c7" give "b1/c7". The manager uses it as the preferences key
	 * and as the cancelled-set entry.
	 */
	final String key() {
		return bookId + "/" + chapterId;
	}

	final String toJson() {
		JSONObject o = new JSONObject();
		try {
			o.put("bookId", bookId).put("bookName", bookName).put("coverUrl", coverUrl)
					.put("chapterId", chapterId).put("chapterName", chapterName).put("url", url)
					.put("duration", duration).put("price", (double) price).put("payType", payType)
					.put("state", state).put("filePath", filePath).put("size", size)
					.put("downloaded", downloaded).put("updateTime", updateTime);
		} catch (JSONException e) {
			// On a JSONException, the fields put before the failure are still returned.
			e.printStackTrace();
		}
		return o.toString();
	}

	static DownloadTask fromJson(String json) {
		try {
			JSONObject o = new JSONObject(json);
			DownloadTask t = new DownloadTask();
			// Keys absent from the JSON come back as null, not as empty strings.
			t.bookId = o.optString("bookId", null);
			t.bookName = o.optString("bookName", null);
			t.coverUrl = o.optString("coverUrl", null);
			t.chapterId = o.optString("chapterId", null);
			t.chapterName = o.optString("chapterName", null);
			t.url = o.optString("url", null);
			t.duration = o.optInt("duration");
			t.price = (float) o.optDouble("price", 0);
			t.payType = o.optInt("payType");
			t.state = o.optInt("state");
			t.filePath = o.optString("filePath", null);
			t.size = o.optLong("size");
			t.downloaded = o.optLong("downloaded");
			t.updateTime = o.optLong("updateTime");
			return t;
		} catch (JSONException e) {
			// Unparsable text yields null, and restore() skips such entries.
			return null;
		}
	}
}
