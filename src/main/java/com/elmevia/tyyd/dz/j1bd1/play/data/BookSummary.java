/*
 * Holds one book's saved listening state and turns it into, and back from, the JSON string that
 * BookDataManager stores under the book id.
 */
package com.elmevia.tyyd.dz.j1bd1.play.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The saved listening state of one book: its last chapter and the position in it.
 */
public final class BookSummary {
	public String bookId;
	public String bookName;
	public String coverUrl;
	public String chapterId;
	public String chapterName;
	public int position;
	public int duration;
	public long time;

	/**
	 * Copies every field except bookId, so a record found by id keeps its key while taking the
	 * newer state.
	 */
	public final void update(BookSummary other) {
		bookName = other.bookName;
		coverUrl = other.coverUrl;
		chapterId = other.chapterId;
		chapterName = other.chapterName;
		position = other.position;
		duration = other.duration;
		time = other.time;
	}

	final String toJson() {
		JSONObject o = new JSONObject();
		try {
			// In org.json, putting a null value removes the key, so null names or ids are simply
			// absent from the output.
			o.put("bookId", bookId).put("bookName", bookName).put("coverUrl", coverUrl)
					.put("chapterId", chapterId).put("chapterName", chapterName)
					.put("position", position).put("duration", duration).put("time", time);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o.toString();
	}

	static BookSummary fromJson(String json) {
		try {
			JSONObject o = new JSONObject(json);
			BookSummary s = new BookSummary();
			// The explicit null fallback keeps missing strings null rather than empty; the numeric
			// opt calls give 0 for missing keys.
			s.bookId = o.optString("bookId", null);
			s.bookName = o.optString("bookName", null);
			s.coverUrl = o.optString("coverUrl", null);
			s.chapterId = o.optString("chapterId", null);
			s.chapterName = o.optString("chapterName", null);
			s.position = o.optInt("position");
			s.duration = o.optInt("duration");
			s.time = o.optLong("time");
			return s;
		} catch (JSONException e) {
			// Malformed JSON yields null, which ensureLoaded skips.
			return null;
		}
	}
}
