package com.elmevia.tyyd.audiobook.network;

import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * The share text template, {@code <sharePrompt format="..."/>}: a format taking the title, the book
 * id and the app name, with the book's URL after its last "http://" or "https://".
 */
public final class ShareCoverRequest extends HttpRequest {
	public String promptFormat;

	public ShareCoverRequest() {
		super(ApiConfig.getSharePromptAction, ApiConfig.userPath);
	}

	@Override
	public void putParams(HashMap params) {
	}

	@Override
	protected void parseElement(String uri, String localName, String name, Attributes atts) {
		super.parseElement(uri, localName, name, atts);
		if ("sharePrompt".equalsIgnoreCase(localName)) {
			promptFormat = atts.getValue("format");
		}
	}
}
