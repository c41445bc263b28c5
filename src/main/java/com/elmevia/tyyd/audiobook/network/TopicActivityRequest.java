/*
 * Requests the topic activity index with no parameters and keeps the parsed topic.
 */
package com.elmevia.tyyd.audiobook.network;

import java.util.HashMap;

import org.xml.sax.Attributes;

// 获取专题活动首页
public final class TopicActivityRequest extends HttpRequest {
	public Topic topic;

	public TopicActivityRequest() {
		super(ApiConfig.getTopicActivityIndexAction, ApiConfig.audioPath, true);
	}

	@Override
	public void putParams(HashMap params) {
		// nothing
	}

	@Override
	protected void parseElement(String uri, String localName, String name,
			Attributes atts) {
		super.parseElement(uri, localName, name, atts);
		if ("topic".equalsIgnoreCase(localName)) {
			readAttributes(item, atts);
			// Each topic element replaces the previous one, so the last in the reply wins. topic
			// stays null when no topic element is present.
			topic = new Topic(this, item);
		}
	}
}
