package com.elmevia.tyyd.server;

// Server actions of the share area; filled by helper LIBS (handler API: top of Backend.java).
// The share records themselves (addthirdshare, getthirdshare) are in CoreActions.
final class ShareActions {
	/** Share text template (ShareCoverRequest): title, book id, app name; the book's page after "http://". */
	static final String PROMPT = "Listening to \"%1$s\" on %3$s, come and listen: http://m.example/book/%2$s";

	static void register(Backend b) {
		b.on("getshareprompt", c -> c.el("sharePrompt", "format", PROMPT));
	}
}
