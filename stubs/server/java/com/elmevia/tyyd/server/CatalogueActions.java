// Stand-in for the app's backend, catalogue area (classes, tags, books, search, favourites, topics, packs, series,
// authors, home page). Lists answer <list page pageSize total><item .../></list>, paged by the
// pageIndex/pageSize params. The chosen classes (ClassListData) and the package order states (ChannelResponse,
// SpecialRequest) are answered by AccountActions.
package com.elmevia.tyyd.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.w3c.dom.Element;

import static com.elmevia.tyyd.server.Backend.Data.attr;

final class CatalogueActions {
	static void register(Backend b) {
		b.on("getclasslist", c -> { // ClassListRequest
			c.open("list");
			for (Element cl : b.data.all("class")) klass(c, cl);
			c.close();
		});
		b.on("getbooksbyclassid", c -> { // ClassBooksRequest: ClassID (a sub-class, or the class for its "all" tab)
			List<Element> out = new ArrayList<>();
			for (Element e : b.data.all("book"))
				if (attr(e, "subClassId").equals(c.param("ClassID")) || attr(e, "classId").equals(c.param("ClassID"))) out.add(e);
			books(c, out);
		});
		b.on("GetBookListByClassIDAndMerge", c -> books(c, b.data.filter("book", "classId", c.param("ClassID")))); // TagDetailResponse type 4
		b.on("getBooksByClassAndTagID", c -> { // TagDetailResponse type 2: TagID, ClassID (empty = any class)
			List<Element> out = new ArrayList<>();
			for (Element e : b.data.filter("book", "tags", c.param("TagID")))
				if (empty(c.param("ClassID")) || attr(e, "classId").equals(c.param("ClassID"))) out.add(e);
			books(c, out);
		});
		b.on("getkeywordlist", c -> { // KeywordRequest
			List<Element> all = b.data.all("keyword");
			int page = c.paramInt("pageIndex", 1), size = c.paramInt("pageSize", 20);
			c.open("list", "page", page, "pageSize", size, "total", all.size());
			for (Element k : Backend.page(all, page, size)) c.el("item", "name", attr(k, "name"));
			c.close();
		});
		b.on("search", c -> { // SearchRequest: keyword in name, author, announcer or brief, ignoring case
			String word = c.param("keyword") == null ? "" : c.param("keyword").trim().toLowerCase(Locale.ROOT);
			List<Element> out = new ArrayList<>();
			if (!word.isEmpty())
				for (Element e : b.data.all("book"))
					for (String attr : new String[] {"name", "author", "announcer", "brief"})
						if (attr(e, attr).toLowerCase(Locale.ROOT).contains(word)) {
							out.add(e);
							break;
						}
			books(c, out);
		});
		b.on("addcollection", c -> { // CollectRequest: BookID; 1026 when it is a favourite already
			Backend.User u = c.login();
			if (u == null) return;
			if (b.data.find("book", c.param("BookID")) == null) c.fail(1010, "no such book");
			else if (!u.set("favourite").add(c.param("BookID"))) c.fail(1026, "This book is in your favourites already");
		});
		b.on("getcollectionlist", c -> { // CollectionListRequest: the user's favourites, newest first
			Backend.User u = c.login();
			if (u == null) return;
			List<Element> out = new ArrayList<>();
			for (String id : u.set("favourite")) {
				Element e = b.data.find("book", id);
				if (e != null) out.add(0, e);
			}
			books(c, out);
		});
		b.on("gettopiclist", c -> { // TopicResponse
			List<Element> all = b.data.all("topic");
			int page = c.paramInt("pageIndex", 1), size = c.paramInt("pageSize", 20);
			c.open("list", "page", page, "pageSize", size, "total", all.size());
			for (Element t : Backend.page(all, page, size))
				c.el("item", "id", attr(t, "id"), "name", attr(t, "name"), "brief", attr(t, "brief"), "cover", attr(t, "cover"), "url", attr(t, "url"), "type", attr(t, "type"));
			c.close();
		});
		b.on("getsubtopiclistbytopicid", c -> { // TopicDetailsResponse: TopicID
			Element t = b.data.find("topic", c.param("TopicID"));
			if (t == null) { c.fail(1013, "no such topic"); return; }
			c.open("list");
			for (Element s : Backend.Data.children(t, "subTopic")) c.el("item", "id", attr(s, "id"), "name", attr(s, "name"), "type", 1);
			c.close();
		});
		b.on("getspecialpackagelist", c -> { // FeaturesPackRequest
			List<Element> all = b.data.all("pack");
			int page = c.paramInt("pageIndex", 1), size = c.paramInt("pageSize", 20);
			c.open("list", "page", page, "pageSize", size, "total", all.size());
			for (Element p : Backend.page(all, page, size))
				c.el("item", "id", attr(p, "id"), "name", attr(p, "name"), "brief", attr(p, "brief"), "imageUrl", attr(p, "imageUrl"), "price", attr(p, "price"));
			c.close();
		});
		b.on("getbooksofspecialpackage", c -> { // FeaturesPackDetailsRequest: PackageID
			Element p = b.data.find("pack", c.param("PackageID"));
			if (p == null) { c.fail(1014, "no such pack"); return; }
			books(c, byIds(b, attr(p, "books")));
		});
		b.on("getseriesbooklist", c -> { // SeriesBookListResponse: SeriesID
			Element s = b.data.find("series", c.param("SeriesID"));
			if (s == null) { c.fail(1015, "no such series"); return; }
			books(c, byIds(b, attr(s, "books")));
		});
		b.on("getbooksofaoa", c -> { // AuthorProductsRequest: AuthorID = an author id, or an author's or announcer's name
			String who = c.param("AuthorID");
			List<Element> out = new ArrayList<>();
			for (Element e : b.data.all("book"))
				if (attr(e, "authorId").equals(who) || attr(e, "author").equals(who) || attr(e, "announcer").equals(who)) out.add(e);
			books(c, out);
		});
		b.on("getBanner", c -> { // BannerRequest
			c.open("list");
			for (Element e : b.data.all("banner")) c.copy("item", e);
			c.close();
		});
		b.on("customIndexBookList", c -> { // HotBookRequest: the home page lists of <home>
			Element home = b.data.all("home").get(0);
			c.open("features");
			for (Element f : Backend.Data.children(home, "feature")) {
				Element e = b.data.find("book", attr(f, "bookId"));
				if (e != null) book(c, e, "promotionType", attr(f, "promotionType"));
			}
			c.close().open("tags");
			for (Element t : byIds(b, "tag", attr(home, "tags"))) c.el("item", "id", attr(t, "id"), "classId", attr(t, "classId"), "name", attr(t, "name"));
			c.close();
			for (Element g : Backend.Data.children(home, "category")) {
				c.open("category", "id", attr(g, "id"), "name", attr(g, "name"));
				for (Element e : byIds(b, attr(g, "books"))) book(c, e);
				c.close();
			}
		});
	}

	/** A class; its monthly price only when it has one, as a whole number (the app reads it with Integer.valueOf). */
	private static void klass(Backend.Call c, Element cl) {
		BigDecimal price = new BigDecimal(Backend.Data.attr(cl, "price", "0"));
		String p = price.signum() > 0 ? price.setScale(0, RoundingMode.CEILING).toPlainString() : null;
		c.el("item", "id", attr(cl, "id"), "name", attr(cl, "name"), "coverUrl", attr(cl, "cover"), "price", p,
				"rpPrice", Backend.Data.attr(cl, "rpPrice", null));
	}

	/** One page of books as a list. */
	private static void books(Backend.Call c, List<Element> all) {
		int page = c.paramInt("pageIndex", 1), size = c.paramInt("pageSize", 20);
		c.open("list", "page", page, "pageSize", size, "total", all.size());
		for (Element e : Backend.page(all, page, size)) book(c, e);
		c.close();
	}

	private static void book(Backend.Call c, Element e, Object... extra) {
		Object[] kv = {"id", attr(e, "id"), "name", attr(e, "name"), "coverUrl", attr(e, "cover"), "author", attr(e, "author"),
				"announcer", attr(e, "announcer"), "type", 1};
		Object[] all = new Object[kv.length + extra.length];
		System.arraycopy(kv, 0, all, 0, kv.length);
		System.arraycopy(extra, 0, all, kv.length, extra.length);
		c.el("item", all);
	}

	private static List<Element> byIds(Backend b, String ids) {
		return byIds(b, "book", ids);
	}

	/** The elements named by a comma separated id list, in its order. */
	private static List<Element> byIds(Backend b, String tag, String ids) {
		Set<String> seen = new LinkedHashSet<>();
		List<Element> out = new ArrayList<>();
		for (String id : ids.split(","))
			if (!id.trim().isEmpty() && seen.add(id.trim())) {
				Element e = b.data.find(tag, id.trim());
				if (e != null) out.add(e);
			}
		return out;
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}
}
