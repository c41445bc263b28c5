/*
 * Signed request that sends the visitPageInfos text as its single parameter, "visitpageinfos".
 */
package com.elmevia.tyyd.dz.j1bd1.http.response;

import com.elmevia.tyyd.audiobook.network.ApiConfig;
import com.elmevia.tyyd.audiobook.network.HttpRequest;

import java.util.HashMap;

public final class VisitPageRequest extends HttpRequest {
	/**
	 * PvLogger also uses this path as the key of its logging switch.
	 */
	public static final String PATH = ApiConfig.appendVisitPageInfoAction;
	public String visitPageInfos;
	
	protected VisitPageRequest() {
		super(null, null);
	}
	
	@Override
	public final void putParams(HashMap params) {
		params.put("visitpageinfos", this.visitPageInfos);
	}
	
	@Override
	protected final boolean needsSign() {
		return true;
	}
}
