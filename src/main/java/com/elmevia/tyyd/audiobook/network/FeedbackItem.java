package com.elmevia.tyyd.audiobook.network;

/** One feedback message of the user, with the service's reply if any. */
public final class FeedbackItem {
	public String content;
	/** "yyyy-MM-dd HH:mm:ss" */
	public String time;
	/** Label made from time by FeedbackAdapter on first display. */
	public String displayTime;
	public String device;
	public String reply;

	FeedbackItem(RequestParams m) {
		content = (String) m.values.get("content");
		time = (String) m.values.get("time");
		device = (String) m.values.get("device");
		reply = (String) m.values.get("reply");
	}
}
