/*
 * Posts a reply to a comment as a login-required request, sending the comment id, the content and
 * the current AppConfig nickname. While the response is parsed, a replyStatus element
 * (case-insensitive) has its attributes read into the inherited item and wrapped in a
 * CommentReplyResult. A later replyStatus element would replace that result.
 */
package com.elmevia.tyyd.audiobook.network;

import com.elmevia.tyyd.dz.j1bd1.config.AppConfig;

import java.util.HashMap;

import org.xml.sax.Attributes;

public final class CommentReplyRequest extends HttpRequest {
	public CommentReplyResult replyResult;
	public String commentId;
	public String content;
	
	public CommentReplyRequest(String commentId, String content){
		super(ApiConfig.commitCommentReplyAction, ApiConfig.userPath);
		this.commentId = commentId;
		this.content = content;
	}
	
	@Override
	protected final boolean requiresLogin() {
		return true;
	}
	
	@Override
	public final void putParams(HashMap params) {
		params.put("CommentId", commentId);
		params.put("Content", content);
		params.put("NickName", AppConfig.getNickName());
	}
	
	@Override
	protected final void parseElement(String uri, String localName, String qName, Attributes attributes) {
		super.parseElement(uri, localName, qName, attributes);
		if ("replyStatus".equalsIgnoreCase(localName)) {
			// readAttributes must run before the CommentReplyResult constructor, because that
			// constructor copies its fields out of item.values.
			readAttributes(item, attributes);
			replyResult = new CommentReplyResult(this, item);
		}
	}
}
