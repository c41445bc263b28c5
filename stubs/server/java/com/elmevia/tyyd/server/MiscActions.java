// Stand-in for the app's backend: feedback list and submit, recommended apps, the web page's voice upload.
package com.elmevia.tyyd.server;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

final class MiscActions {
	/** Voice messages uploaded from web pages (ruid, size in bytes, time). */
	static final List<Map<String, String>> voices = Collections.synchronizedList(new ArrayList<>());

	static void register(Backend b) {
		b.on("getfeedbacklist", c -> { // FeedbackListRequest: pageIndex, pageSize; newest first
			Backend.User u = c.login();
			if (u == null) return;
			List<Map<String, String>> all = new ArrayList<>(u.list("feedback"));
			Collections.reverse(all);
			int page = c.paramInt("pageIndex", 1), size = c.paramInt("pageSize", 20);
			c.open("list", "page", page, "pageSize", size, "total", all.size());
			for (Map<String, String> f : Backend.page(all, page, size))
				c.el("item", "content", f.get("content"), "time", f.get("time"), "device", f.get("device"), "reply", f.get("reply"));
			c.close();
		});
		b.on("feedbackcommit", c -> { // FeedbackCommitRequest: content, device
			Backend.User u = c.login();
			if (u == null) return;
			String content = c.param("content") == null ? "" : c.param("content").trim();
			if (content.isEmpty()) { c.fail(1020, "Please write your feedback first"); return; }
			u.list("feedback").add(CoreActions.record("content", content, "time", CoreActions.now(), "device", c.param("device"), "reply", ""));
			c.message = "Thank you for your feedback";
		});
		b.on("getrecommandapp", c -> { // RecommendAppRequest
			c.open("list");
			for (Element e : b.data.all("app")) c.copy("item", e);
			c.close();
		});
		b.on("uploadvoice", c -> { // UploadVoiceView: form field voice (Base64 AMR)
			byte[] voice = c.param("voice") == null ? new byte[0] : Base64.getDecoder().decode(c.param("voice"));
			if (voice.length == 0) { c.fail(1021, "no voice data"); return; }
			Backend.User u = c.user();
			voices.add(CoreActions.record("ruid", u == null ? "" : u.ruid, "size", String.valueOf(voice.length), "time", CoreActions.now()));
		});
	}
}
