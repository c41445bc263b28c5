package com.elmevia.tyyd.server;

// Server actions of the share area; filled by helper LIBS (handler API: top of Backend.java).
// The share records themselves (addthirdshare, getthirdshare) are in CoreActions.
final class ShareActions {
	static void register(Backend b) { // the template (title, book id, app name) is the data file's <share prompt>
		b.on("getshareprompt", c -> c.el("sharePrompt", "format", Backend.Data.a(b.data.all("share").get(0), "prompt")));
	}
}
