/*
 * Sends a login-required stand value for one comment through the user path's commit-my-stand
 * action, passing both fields exactly as given.
 */
package com.elmevia.tyyd.audiobook.network;

import java.util.HashMap;

public final class CommentRateRequest extends HttpRequest {	
	public String commentId, standValue;
	
	public CommentRateRequest(String commentId, String standValue){
		super(ApiConfig.commitMyStandAction, ApiConfig.userPath);
		this.commentId = commentId;
		this.standValue = standValue;
	}
	
	@Override
	protected final boolean requiresLogin() {
		return true;
	}
	
	@Override
	public final void putParams(HashMap params) {
		params.put("CommentID", commentId);
		params.put("StandValue", standValue);
	}	
}
