package com.elmevia.tyyd.audiobook.network;

import org.xml.sax.Attributes;

import java.util.ArrayList;
import java.util.HashMap;

/** The classes the user (or, logged out, this device) has chosen: {@code <list><item id name/></list>}. */
public final class ClassListData extends HttpRequest {
	public ArrayList entries = new ArrayList();
	private final boolean loggedIn;

	public ClassListData(boolean loggedIn) {
		super(loggedIn ? ApiConfig.takeClassListAction : ApiConfig.takeClassListNoLoginAction, ApiConfig.userPath);
		this.loggedIn = loggedIn;
		disableCache();
	}

	@Override
	protected boolean requiresLogin() {
		return loggedIn;
	}

	@Override
	public void putParams(HashMap params) {
		// the answer depends only on the login the base class adds
	}

	@Override
	protected void parseElement(String uri, String localName, String name, Attributes atts) {
		super.parseElement(uri, localName, name, atts);
		if ("item".equalsIgnoreCase(localName)) {
			entries.add(new ClassEntry(atts.getValue("id"), atts.getValue("name"), 1, atts.getValue("id")));
		}
	}
}
