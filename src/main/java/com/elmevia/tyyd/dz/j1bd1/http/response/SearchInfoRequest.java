package com.elmevia.tyyd.dz.j1bd1.http.response;

import com.elmevia.tyyd.audiobook.network.ApiConfig;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.audiobook.settings.AppUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public final class SearchInfoRequest extends HttpRequest {
	public static final String PATH = ApiConfig.appendSearchInfoAction;

	private long readTime;
	private String searchWord;
	private int pageIndex;
	
	protected SearchInfoRequest() {
		super(null, null);
	}
	
	@Override
	public final void putParams(HashMap params) {
		// "rt" is the stored readTime and "st" the moment the params are built, both formatted
		// with formatTime.
		params.put("rt", AppUtils.formatTime(this.readTime));
		params.put("st", AppUtils.formatTime(System.currentTimeMillis()));

		try {
			// searchWord must be non-null because URLEncoder.encode throws on null. If UTF-8 were
			// unsupported, "sw" would be left out rather than the request failing.
			params.put("sw", URLEncoder.encode(this.searchWord, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		params.put("pi", String.valueOf(this.pageIndex));
	}
	
	/**
	 * True only once endTimeStamp is strictly in the past. A value equal to now gives false.
	 */
	public static boolean isPast(long endTimeStamp) {
		return (System.currentTimeMillis() - endTimeStamp) > 0L;
	}
	
	@Override
	protected final boolean needsSign() {
		return true;
	}
}
