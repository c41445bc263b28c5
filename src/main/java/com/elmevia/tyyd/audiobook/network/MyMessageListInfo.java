/*
 * Fetches the logged-in user's messages without caching, turning each item element into a Message
 * built from its action, bookId and type attributes.
 */
package com.elmevia.tyyd.audiobook.network;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;

/** The user's messages (mymessagelist): {@code <list><item action bookId type/></list>}. */
public final class MyMessageListInfo extends HttpRequest {
	/** A message that opens a book: type "bookdetail" shows it, "bookplay" plays it. */
	public static final class Message {
		public String action;
		public String bookId;
		public String type;

		Message(RequestParams m) {
			action = (String) m.values.get("action");
			bookId = (String) m.values.get("bookId");
			type = (String) m.values.get("type");
		}

		public final boolean isValid() {
			// A message counts as valid only when both bookId and type are non-empty; action is
			// not checked.
			return !TextUtils.isEmpty(bookId) && !TextUtils.isEmpty(type);
		}
	}

	public ArrayList messages = new ArrayList();

	public MyMessageListInfo() {
		super(ApiConfig.myMessageListAction, ApiConfig.userPath, false);
	}

	@Override
	public void putParams(HashMap params) {
	}

	@Override
	protected boolean requiresLogin() {
		return true;
	}

	@Override
	protected void parseElement(String uri, String localName, String name, Attributes atts) {
		super.parseElement(uri, localName, name, atts);
		// No element clears messages, so parsing a second answer into the same object appends to
		// the first one's messages.
		if ("item".equalsIgnoreCase(localName)) {
			readAttributes(item, atts);
			messages.add(new Message(item));
		}
	}
}
