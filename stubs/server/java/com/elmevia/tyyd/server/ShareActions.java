// Stand-in for the app's backend, share area: the share text template. The share records themselves
// (addthirdshare, getthirdshare) are in CoreActions.
package com.elmevia.tyyd.server;

final class ShareActions {
	static void register(Backend b) { // the template (title, book id, app name) is the data file's <share prompt>
		b.on("getshareprompt", c -> c.el("sharePrompt", "format", Backend.Data.attr(b.data.all("share").get(0), "prompt")));
	}
}
