/*
 * Holds the outcome of a comment reply, copied once at construction from the parsed attribute map:
 * commentID, userName and status, each null if its key is not in the map.
 */
package com.elmevia.tyyd.audiobook.network;

public final class CommentReplyResult {
	final CommentReplyRequest owner;
	public String commentId;
	public String userName;
	public String status;
	
	public CommentReplyResult(CommentReplyRequest owner, RequestParams params){
		this.owner = owner;		
		this.commentId = (String) params.values.get("commentID");
		this.userName = (String) params.values.get("userName");
		this.status = (String) params.values.get("status");
	}
}
