/*
 * Checks for a new app version through the custom path, with the host switched to
 * ApiConfig.dataUrl. Parsing fills the single UpdateInfo created in the constructor. The version
 * element supplies the two version attributes, and the text of the prompt, updateStatus and
 * newFileUrl elements, matched through currentTag, supplies the rest. getPrompt and getNewFileUrl
 * read that object once parsing is done.
 */
package com.elmevia.tyyd.audiobook.network;

import java.util.HashMap;

import org.xml.sax.Attributes;

public final class UpdateCheckRequest extends HttpRequest {
	public UpdateInfo updateInfo;
	
	public UpdateCheckRequest(){
		super(ApiConfig.checkVersion2Action, ApiConfig.customPath, false);
		// Created before any parsing, so parseElement and onCharacters can write into it without
		// null checks.
		updateInfo = new UpdateInfo(this);
		prepare();
		setHost(ApiConfig.dataUrl);
	}
	
	/**
	 * Adds no parameters; the request carries only what the base class supplies.
	 */
	@Override
	public final void putParams(HashMap params) {
	}
	
	@Override
	protected final void parseElement(String uri, String localName, String qName, Attributes attributes) {
		super.parseElement(uri, localName, qName, attributes);
		if ("version".equalsIgnoreCase(localName)) {
			// nowVersion and newVersion come from attributes, not element text; an absent
			// attribute leaves the field null.
			updateInfo.nowVersion = attributes.getValue("nowVersion");
			updateInfo.versionName = attributes.getValue("newVersion");
		}
	}
	
	@Override
	protected final void onCharacters(char[] ch, int offset, int length) {
		super.onCharacters(ch, offset, length);
		String s = new String(ch, offset, length);
		if ("prompt".equalsIgnoreCase(currentTag)) {
			updateInfo.prompt = s;
		} else if ("updateStatus".equalsIgnoreCase(currentTag)) {
			// Surrounding whitespace is dropped; other text that is not an integer makes parseInt
			// throw NumberFormatException.
			updateInfo.updateType = Integer.parseInt(s.trim());
		} else if ("newFileUrl".equalsIgnoreCase(currentTag)) {
			updateInfo.newFileUrl = s;
		}
	}
	
	public final String getPrompt(){
		return updateInfo.prompt;
	}
	
	
	public final String getNewFileUrl(){
		return updateInfo.newFileUrl;
	}
}
