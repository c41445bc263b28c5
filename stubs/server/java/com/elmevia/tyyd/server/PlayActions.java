// Stand-in for the app's backend, play area: chapter pages, book detail with related books, share surplus,
// listen records and listening credits, messages, a sub-topic's books, book comments.
// The app's charge mode is 1 = whole book, 2 = by chapter; the catalogue's chargeMode is 1 = by chapter,
// 2 = whole book, so answers swap the two. Chapter audio: "bitrate@url" entries joined with "|".
package com.elmevia.tyyd.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

import static com.elmevia.tyyd.server.Backend.Data.attr;
import static com.elmevia.tyyd.server.Backend.Data.children;

/**
 * Registers handlers that read books, series, topics and comments from the backend's data file and
 * the logged-in user's lists, and answer with elements written through the call. Some answer
 * fields are fixed rather than taken from the chapter: every chapter reports the fileSize of
 * Backend.silentWav(1) and two audio URLs on one host, and book detail always sends promotion 0.
 * Lists are paged by Backend.page, with pageIndex 1 and pageSize 20 as defaults.
 */
final class PlayActions {
	static void register(Backend b) {
		b.on("getaudiolist", c -> { // BookPageRequest: BookID, pageIndex, pageSize
			Element book = b.data.find("book", c.param("BookID"));
			if (book == null) { c.fail(1010, "no such book"); return; }
			List<Element> chapters = children(book, "chapter");
			int page = c.paramInt("pageIndex", 1), size = c.paramInt("pageSize", 20);
			c.open("list", "bookId", attr(book, "id"), "name", attr(book, "name"), "coverUrl", attr(book, "cover"),
					"chargeMode", chargeMode(book), "price", attr(book, "price"), "page", page, "pageSize", size,
					"total", chapters.size());
			for (Element ch : Backend.page(chapters, page, size)) {
				String url = "http://download.example:8080/audio/" + attr(book, "id") + "/" + attr(ch, "id");
				c.el("item", "id", attr(ch, "id"), "title", attr(ch, "title"), "url", "64@" + url + ".wav|32@" + url + "_32.wav",
						"duration", Integer.parseInt(attr(ch, "duration", "0")) * 1000, "fileSize", Backend.silentWav(1).length,
						"price", attr(ch, "price", "0"), "payType", free(book, ch) ? 0 : 1);
			}
			c.close();
		});
		b.on("getbookdetail", c -> { // DetailRequest, RelatedBooksRequest: BookID
			Element book = b.data.find("book", c.param("BookID"));
			if (book == null) { c.fail(1010, "no such book"); return; }
			String id = attr(book, "id");
			Element series = b.data.find("series", attr(book, "series"));
			int replies = 0;
			for (Map<String, String> m : b.comments) if (id.equals(m.get("bookId")) && !empty(m.get("content"))) replies++;
			c.el("book", "id", id, "name", attr(book, "name"), "coverUrl", attr(book, "cover"), "status", attr(book, "status"),
					"updatedCount", children(book, "chapter").size(), "brief", attr(book, "brief"), "summary", attr(book, "brief"),
					"free", isFree(book) ? 1 : 0, "promotion", 0, "chargeType", chargeMode(book), "price", attr(book, "price"),
					"chapterPrice", attr(book, "price"), "realPrice", attr(book, "price"), "monthlyPackageId", attr(book, "classId"),
					"seriesId", series == null ? null : attr(series, "id"), "seriesTitle", series == null ? null : attr(series, "name"),
					"noPrompt", isFree(book) ? 1 : 0, "replyCount", replies);
			if (series != null)
				for (String other : attr(series, "books").split(","))
					if (!other.equals(id) && b.data.find("book", other) != null) related(c, b.data.find("book", other), 3);
			int similar = 0;
			for (Element e : b.data.filter("book", "subClassId", attr(book, "subClassId")))
				if (!attr(e, "id").equals(id) && similar++ < 5) related(c, e, 4);
		});
		b.on("thirdsharesurplus", c -> { // ShareSurplusRequest
			Backend.User u = c.login();
			if (u == null) return;
			Set<String> shared = new HashSet<>();
			String today = CoreActions.now().substring(0, 10);
			for (Map<String, String> s : u.list("share")) if (s.get("addTime").startsWith(today)) shared.add(s.get("bookId"));
			c.el("shareSurplus", "count", Math.max(0, Integer.parseInt(attr(b.data.all("share").get(0), "perDay")) - shared.size()));
		});
		b.on("addlistenrecord", c -> { // ListenRecordRequest: BookID, AudioID, NetType
			Backend.User u = c.login();
			if (u == null) return;
			if (b.data.find("book", c.param("BookID")) == null) { c.fail(1010, "no such book"); return; }
			u.list("listen").removeIf(r -> c.param("BookID").equals(r.get("bookId")));
			u.list("listen").add(CoreActions.record("bookId", c.param("BookID"), "audioId", c.param("AudioID"),
					"netType", c.param("NetType"), "time", CoreActions.now()));
		});
		b.on("adduserscore", c -> { // CountRequest: BookID, EndTime, Num (chapters listened)
			Backend.User u = c.login();
			if (u == null) return;
			int num = Math.max(0, c.paramInt("Num", 0));
			u.credits += num;
			u.list("score").add(CoreActions.record("id", String.valueOf(u.list("score").size() + 1),
					"date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "score", String.valueOf(num),
					"reason", "Listening"));
		});
		b.on("mymessagelist", c -> { // MyMessageListInfo: the user's <message id bookId type action/> records
			Backend.User u = c.login();
			if (u == null) return;
			c.open("list");
			for (Map<String, String> m : u.list("message"))
				c.el("item", "id", m.get("id"), "bookId", m.get("bookId"), "type", m.get("type"), "action", m.get("action"));
			c.close();
		});
		b.on("getbooklistbytopicid", c -> { // SubTopicBooksRequest: TopicID, SubTopicID, pageIndex, pageSize
			Element topic = b.data.find("topic", c.param("TopicID"));
			Element sub = null;
			if (topic != null) for (Element s : children(topic, "subTopic")) if (attr(s, "id").equals(c.param("SubTopicID"))) sub = s;
			if (sub == null) { c.fail(1016, "no such topic"); return; }
			List<Element> books = new ArrayList<>();
			for (String id : attr(sub, "books").split(",")) if (b.data.find("book", id) != null) books.add(b.data.find("book", id));
			int page = c.paramInt("pageIndex", 1), size = c.paramInt("pageSize", 20);
			c.open("list", "page", page, "pageSize", size, "total", books.size());
			for (Element e : Backend.page(books, page, size))
				c.el("item", "id", attr(e, "id"), "name", attr(e, "name"), "coverUrl", attr(e, "cover"), "author", attr(e, "author"),
						"announcer", attr(e, "announcer"));
			c.close();
		});
		b.on("getbookcomments", c -> { // BookCommentsRequest: BookID, pageIndex, pageSize; newest first
			List<Map<String, String>> in = new ArrayList<>();
			for (Map<String, String> m : b.comments) if (c.param("BookID") != null && c.param("BookID").equals(m.get("bookId")) && !empty(m.get("content"))) in.add(m);
			Collections.reverse(in);
			int page = c.paramInt("pageIndex", 1), size = c.paramInt("pageSize", 20);
			c.open("list", "page", page, "pageSize", size, "total", in.size());
			for (Map<String, String> m : Backend.page(in, page, size))
				c.el("item", "id", m.get("id"), "nickName", m.get("nickName"), "content", m.get("content"), "star", m.get("star"),
						"time", m.get("time"));
			c.close();
		});
	}

	private static void related(Backend.Call c, Element e, int type) {
		c.el("item", "type", type, "id", attr(e, "id"), "name", attr(e, "name"), "author", attr(e, "author"),
				"announcer", attr(e, "announcer"), "coverUrl", attr(e, "cover"));
	}

	/** The app's charge mode: 1 = whole book, 2 = by chapter, 0 = free. */
	private static int chargeMode(Element book) {
		String m = attr(book, "chargeMode");
		return "1".equals(m) ? 2 : "2".equals(m) ? 1 : 0;
	}

	private static boolean isFree(Element book) {
		return chargeMode(book) == 0 || Double.parseDouble(attr(book, "price", "0")) == 0;
	}

	private static boolean free(Element book, Element chapter) {
		return isFree(book) || Double.parseDouble(attr(chapter, "price", "0")) == 0;
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}
}
