/*
 * Sends a topic id to the audio endpoint and collects each item element into items as a TopicItem.
 * No paging parameters are sent, and the list element's attributes are not read.
 */
package com.elmevia.tyyd.audiobook.network;

import org.xml.sax.Attributes;

import java.util.ArrayList;
import java.util.HashMap;

/** The sub-topics of a topic: {@code <list><item id name brief cover url type/></list>}. */
public final class TopicDetailsResponse extends HttpRequest {
	public ArrayList<TopicItem> items = new ArrayList<TopicItem>();
	private final String topicId;

	public TopicDetailsResponse(String topicId) {
		super(ApiConfig.getSubTopicListByTopicIdAction, ApiConfig.audioPath);
		this.topicId = topicId;
	}

	@Override
	public void putParams(HashMap params) {
		params.put("TopicID", topicId);
	}

	@Override
	protected void parseElement(String uri, String localName, String name, Attributes atts) {
		super.parseElement(uri, localName, name, atts);
		if ("list".equalsIgnoreCase(localName)) {
			// items is emptied at each list element, so parsing the object again does not add to
			// older rows.
			items.clear();
		} else if ("item".equalsIgnoreCase(localName)) {
			// TopicItem copies the shared item map immediately, before the next element overwrites
			// it.
			readAttributes(item, atts);
			items.add(new TopicItem(item));
		}
	}
}
