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

import static com.elmevia.tyyd.server.Backend.Data.a;
import static com.elmevia.tyyd.server.Backend.Data.children;

final class PlayActions {
	static void register(Backend b) {
		b.on("getaudiolist", c -> { // BookPageRequest: BookID, pageIndex, pageSize
			Element book = b.data.find("book", c.p("BookID"));
			if (book == null) { c.fail(1010, "no such book"); return; }
			List<Element> chapters = children(book, "chapter");
			int page = c.pInt("pageIndex", 1), size = c.pInt("pageSize", 20);
			c.open("list", "bookId", a(book, "id"), "name", a(book, "name"), "coverUrl", a(book, "cover"),
					"chargeMode", chargeMode(book), "price", a(book, "price"), "page", page, "pageSize", size,
					"total", chapters.size());
			for (Element ch : Backend.page(chapters, page, size)) {
				String url = "http://download.example:8080/audio/" + a(book, "id") + "/" + a(ch, "id");
				c.el("item", "id", a(ch, "id"), "title", a(ch, "title"), "url", "64@" + url + ".wav|32@" + url + "_32.wav",
						"duration", Integer.parseInt(a(ch, "duration", "0")) * 1000, "fileSize", Backend.silentWav(1).length,
						"price", a(ch, "price", "0"), "payType", free(book, ch) ? 0 : 1);
			}
			c.close();
		});
		b.on("getbookdetail", c -> { // DetailRequest, RelatedBooksRequest: BookID
			Element book = b.data.find("book", c.p("BookID"));
			if (book == null) { c.fail(1010, "no such book"); return; }
			String id = a(book, "id");
			Element series = b.data.find("series", a(book, "series"));
			int replies = 0;
			for (Map<String, String> m : b.comments) if (id.equals(m.get("bookId")) && !empty(m.get("content"))) replies++;
			c.el("book", "id", id, "name", a(book, "name"), "coverUrl", a(book, "cover"), "status", a(book, "status"),
					"updatedCount", children(book, "chapter").size(), "brief", a(book, "brief"), "summary", a(book, "brief"),
					"free", isFree(book) ? 1 : 0, "promotion", 0, "chargeType", chargeMode(book), "price", a(book, "price"),
					"chapterPrice", a(book, "price"), "realPrice", a(book, "price"), "monthlyPackageId", a(book, "classId"),
					"seriesId", series == null ? null : a(series, "id"), "seriesTitle", series == null ? null : a(series, "name"),
					"noPrompt", isFree(book) ? 1 : 0, "replyCount", replies);
			if (series != null)
				for (String other : a(series, "books").split(","))
					if (!other.equals(id) && b.data.find("book", other) != null) related(c, b.data.find("book", other), 3);
			int similar = 0;
			for (Element e : b.data.filter("book", "subClassId", a(book, "subClassId")))
				if (!a(e, "id").equals(id) && similar++ < 5) related(c, e, 4);
		});
		b.on("thirdsharesurplus", c -> { // ShareSurplusRequest
			Backend.User u = c.login();
			if (u == null) return;
			Set<String> shared = new HashSet<>();
			String today = CoreActions.now().substring(0, 10);
			for (Map<String, String> s : u.list("share")) if (s.get("addTime").startsWith(today)) shared.add(s.get("bookId"));
			c.el("shareSurplus", "count", Math.max(0, Integer.parseInt(a(b.data.all("share").get(0), "perDay")) - shared.size()));
		});
		b.on("addlistenrecord", c -> { // ListenRecordRequest: BookID, AudioID, NetType
			Backend.User u = c.login();
			if (u == null) return;
			if (b.data.find("book", c.p("BookID")) == null) { c.fail(1010, "no such book"); return; }
			u.list("listen").removeIf(r -> c.p("BookID").equals(r.get("bookId")));
			u.list("listen").add(CoreActions.record("bookId", c.p("BookID"), "audioId", c.p("AudioID"),
					"netType", c.p("NetType"), "time", CoreActions.now()));
		});
		b.on("adduserscore", c -> { // CountRequest: BookID, EndTime, Num (chapters listened)
			Backend.User u = c.login();
			if (u == null) return;
			int num = Math.max(0, c.pInt("Num", 0));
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
			Element topic = b.data.find("topic", c.p("TopicID"));
			Element sub = null;
			if (topic != null) for (Element s : children(topic, "subTopic")) if (a(s, "id").equals(c.p("SubTopicID"))) sub = s;
			if (sub == null) { c.fail(1016, "no such topic"); return; }
			List<Element> books = new ArrayList<>();
			for (String id : a(sub, "books").split(",")) if (b.data.find("book", id) != null) books.add(b.data.find("book", id));
			int page = c.pInt("pageIndex", 1), size = c.pInt("pageSize", 20);
			c.open("list", "page", page, "pageSize", size, "total", books.size());
			for (Element e : Backend.page(books, page, size))
				c.el("item", "id", a(e, "id"), "name", a(e, "name"), "coverUrl", a(e, "cover"), "author", a(e, "author"),
						"announcer", a(e, "announcer"));
			c.close();
		});
		b.on("getbookcomments", c -> { // BookCommentsRequest: BookID, pageIndex, pageSize; newest first
			List<Map<String, String>> in = new ArrayList<>();
			for (Map<String, String> m : b.comments) if (c.p("BookID") != null && c.p("BookID").equals(m.get("bookId")) && !empty(m.get("content"))) in.add(m);
			Collections.reverse(in);
			int page = c.pInt("pageIndex", 1), size = c.pInt("pageSize", 20);
			c.open("list", "page", page, "pageSize", size, "total", in.size());
			for (Map<String, String> m : Backend.page(in, page, size))
				c.el("item", "id", m.get("id"), "nickName", m.get("nickName"), "content", m.get("content"), "star", m.get("star"),
						"time", m.get("time"));
			c.close();
		});
	}

	private static void related(Backend.Call c, Element e, int type) {
		c.el("item", "type", type, "id", a(e, "id"), "name", a(e, "name"), "author", a(e, "author"),
				"announcer", a(e, "announcer"), "coverUrl", a(e, "cover"));
	}

	/** The app's charge mode: 1 = whole book, 2 = by chapter, 0 = free. */
	private static int chargeMode(Element book) {
		String m = a(book, "chargeMode");
		return "1".equals(m) ? 2 : "2".equals(m) ? 1 : 0;
	}

	private static boolean isFree(Element book) {
		return chargeMode(book) == 0 || Double.parseDouble(a(book, "price", "0")) == 0;
	}

	private static boolean free(Element book, Element chapter) {
		return isFree(book) || Double.parseDouble(a(chapter, "price", "0")) == 0;
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}
}
